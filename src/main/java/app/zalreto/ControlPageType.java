package app.zalreto;

/**
 * Supported control pages for the sensor.
 */
public enum ControlPageType
{
	/**
	 * ANT Id: 0x30
	 */
	BASIC_RESISTANCE(0x30),

	/**
	 * ANT Id: 0x31
	 */
	TARGET_POWER(0x31),

	/**
	 * ANT Id: 0x32
	 */
	WIND_RESISTANCE(0x32),

	/**
	 * ANT Id: 0x33
	 */
	TRACK_RESISTANCE(0x33),

	/**
	 * ANT Id: 0xFF.
	 */
	NO_CONTROL_PAGE_RECEIVED(0xFF),

	/**
	 * -1 is outside the listed ANT Ids, so no real control page maps here.
	 */
	UNRECOGNIZED(-1);

	private int code;

	/**
	 * Constructs an instance of the enum
	 *
	 * @param code The ANT Id for this enum instance
	 */
	ControlPageType(int code)
	{
		this.code = code;
	}

	/**
	 * Linear search; any code outside the listed pages yields UNRECOGNIZED, never null.
	 */
	public static ControlPageType fromCode(int code)
	{
		for(ControlPageType t :ControlPageType.values())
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
