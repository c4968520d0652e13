package com.dravivo.bapi;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class BAPIApplication {

  public static void main(String[] args) {
    SpringApplication.run(BAPIApplication.class, args);
  }
}
