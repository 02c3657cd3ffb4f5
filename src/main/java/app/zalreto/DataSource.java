package app.zalreto;

/**
 * A flag indicating the source of the RR interval data for the packet.
 */
public enum DataSource
{
	/**
	 * ANT Id: 0x1
	 */
	DATA_SOURCE_PAGE_4(0x1),

	/**
	 * ANT Id: 0x2
	 */
	DATA_SOURCE_CACHED(0x2),

	/**
	 * ANT Id: 0x3
	 */
	DATA_SOURCE_AVERAGED(0x3),

	/**
	 * ANT Id: 0x4
	 */
	HEART_RATE_ZERO_DETECTED(0x4),

	/**
	 * -1 lies outside the listed ANT Ids.
	 */
	UNRECOGNIZED(-1);

	private int code;

	/**
	 * Constructs an instance of the enum
	 *
	 * @param code The ANT Id for this enum instance
	 */
	DataSource(int code)
	{
		this.code = code;
	}

	/**
	 * Linear search; any code not listed yields UNRECOGNIZED, never null.
	 */
	public static DataSource fromCode(int code)
	{
		for(DataSource t : DataSource.values())
		{
			if(t.code == code)
				return t;
		}

		UNRECOGNIZED.code = code;
		return UNRECOGNIZED;
	}
}
