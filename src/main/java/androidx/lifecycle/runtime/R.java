package androidx.lifecycle.runtime;

public final class R {
	/**
	 * Each value here equals the one with the same name in com.cyratia.stracks.R.xml, so either class
	 * resolves alike.
	 */
	public static final class xml {
		public static final int accessoryServiceDevel=	0x7f0f0000;
		public static final int accessoryServiceFull=	0x7f0f0001;
		public static final int accessoryServiceLight=	0x7f0f0002;
		public static final int accessoryServiceLocal=	0x7f0f0003;
		public static final int checked=	0x7f0f0004;
		public static final int custom_checkbox=	0x7f0f0005;
		public static final int filepaths=	0x7f0f0006;
		public static final int network_security_config=	0x7f0f0007;
		public static final int unchecked=	0x7f0f0008;
	};
}
