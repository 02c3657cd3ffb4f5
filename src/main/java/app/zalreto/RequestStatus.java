package app.zalreto;

/**
 * Request status code returned from the sensor.
 */
public enum RequestStatus
{
	/**
	 * ANT Id: 0x0
	 */
	PASS(0x0),

	/**
	 * ANT Id: 0x1
	 */
	FAIL(0x1),

	/**
	 * ANT Id: 0x2
	 */
	NOT_SUPPORTED(0x2),

	/**
	 * ANT Id: 0x3
	 */
	REJECTED(0x3),

	/**
	 * ANT Id: 0x4
	 */
	PENDING(0x4),

	/**
	 * ANT Id: 0xFF
	 */
	UNINITIALIZED(0xFF),

	/**
	 * -1 is outside the listed ANT Ids, so no received status maps here.
	 */
	UNRECOGNIZED(-1);

	private int code;

	/**
	 * Constructs an instance of the enum
	 *
	 * @param code The ANT Id for this enum instance
	 */
	RequestStatus(int code)
	{
		this.code = code;
	}

	/**
	 * Linear search; any status code not listed yields UNRECOGNIZED, never null.
	 */
	public static RequestStatus fromCode(int code)
	{
		for(RequestStatus t :RequestStatus.values())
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
