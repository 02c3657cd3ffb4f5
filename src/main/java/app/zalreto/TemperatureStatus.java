package app.zalreto;

/**
 * The status of the current temperature.
 */
public enum TemperatureStatus
{
	/**
	 * ANT Id: 0x0
	 */
	NOT_APPLICABLE(0x0),

	/**
	 * ANT Id: 0x1
	 */
	CURRENT_TEMPERATURE_TOO_LOW(0x1),

	/**
	 * ANT Id: 0x2
	 */
	CURRENT_TEMPERATURE_OK(0x2),

	/**
	 * ANT Id: 0x3
	 */
	CURRENT_TEMPERATURE_TOO_HIGH(0x3),

	/**
	 * -1 lies outside every listed ANT Id, so it cannot match a real code.
	 */
	UNRECOGNIZED(-1);

	private int code;

	/**
	 * Constructs an instance of the enum
	 *
	 * @param code The ANT Id for this enum instance
	 */
	TemperatureStatus(int code)
	{
		this.code = code;
	}

	/**
	 * Linear search over all constants; a code matching none returns UNRECOGNIZED.
	 */
	public static TemperatureStatus fromCode(int code)
	{
		for(TemperatureStatus t :TemperatureStatus.values())
		{
			if(t.getCode() == code)
				return t;
		}

		UNRECOGNIZED.code = code;
		return UNRECOGNIZED;
	}

	/**
	 * Get the ANT Id of this enum instance
	 *
	 * @return The ANT Id of this enum instance
	 */
	public int getCode()
	{
		return code;
	}
}
