package androidx.lifecycle.viewmodel;

public final class R {
	/**
	 * The low 16 bits are the entry index, for example 0x7f0f0006 gives filepaths entry 6.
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
