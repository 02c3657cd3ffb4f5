package app.zalreto;

/**
 * The state of the received heart rate data.
 */
public enum DataState
{
	/**
	 * ANT Id: 0x1
	 */
	LIVE_DATA(0x1),

	/**
	 * ANT Id: 0x2
	 */
	INITIAL_VALUE(0x2),

	/**
	 * ANT Id: 0x3
	 */
	ZERO_DETECTED(0x3),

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
	DataState(int code)
	{
		this.code = code;
	}

	/**
	 * Compares the field directly because this enum has no getCode. Unmatched codes yield
	 * UNRECOGNIZED.
	 */
	public static DataState fromCode(int code)
	{
		for(DataState t : DataState.values())
		{
			if(t.code == code)
				return t;
		}

		UNRECOGNIZED.code = code;
		return UNRECOGNIZED;
	}
}
