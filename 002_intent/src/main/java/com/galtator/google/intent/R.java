package com.galtator.google.intent;

public final class R {
	private R() {
	}

	public static final class mipmap {
		private mipmap() {
		}

		public static final int ic_launcher = 0x7f020000;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int ic_launcher_file_trans = 0x7f010001;
		public static final int ic_launcher_custom_parameters = 0x7f010000;
	}

	public static final class string {
		private string() {
		}

		public static final int setting = 0x7f030002;
		public static final int function = 0x7f030001;
		public static final int file_transfer = 0x7f030000;
		public static final int vmos_intent_name = 0x7f030003;
	}

	public static final class style {
		private style() {
		}

		public static final int Theme_Transparent = 0x7f040000;
	}

}
