package ralbelix.vo;

/**
 * Describes a directed link between two entities, with a multiplicity at each end.
 */
public class AssociationDetails {

	/**
	 * These constants are public and non-final, so callers could reassign them.
	 */
	public static int MULTIPLICITY_ONE = 0;
	public static int MULTIPLICITY_MANY = 1;
	

	private String fromEntityName;
	private String toEntityName;

	private int fromMultiplicity;
	private int toMultiplicity;
	
	public String getFromEntityName() {
		return fromEntityName;
	}
	
	public void setFromEntityName(String fromEntityName) {
		this.fromEntityName = fromEntityName;
	}

	public String getToEntityName() {
		return toEntityName;
	}

	public void setToEntityName(String toEntityName) {
		this.toEntityName = toEntityName;
	}

	public int getFromMultiplicity() {
		return fromMultiplicity;
	}

	public void setFromMultiplicity(int fromMultiplicity) {
		this.fromMultiplicity = fromMultiplicity;
	}

	public int getToMultiplicity() {
		return toMultiplicity;
	}

	public void setToMultiplicity(int toMultiplicity) {
		this.toMultiplicity = toMultiplicity;
	}
	
	/**
	 * Names the association from and to, e.g. "Order" and "Item" give "Order_Item"; a null name
	 * appears as "null".
	 */
	public String getAssociationName() {
		return this.fromEntityName + "_" + this.toEntityName;
	}

	public String getToMultiplicityString() {
		// Only MULTIPLICITY_ONE maps to "1"; any other value, including ones outside the two
		// constants, maps to "*".
		return (toMultiplicity == MULTIPLICITY_ONE) ? "1" : "*";
	}

	public String getFromMultiplicityString() {
		return (fromMultiplicity == MULTIPLICITY_ONE) ? "1" : "*";
	}

}
