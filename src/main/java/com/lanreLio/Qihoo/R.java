package com.lanreLio.Qihoo;

public final class R {
	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int qihoo360_a_bg = 2131099787;
		public static final int qihoo360_a_orange_icon = 2131099788;
		public static final int qihoo360_a_upglide = 2131099789;
	}

	public static final class id {
		private id() {
		}

		public static final int FrameLayout1 = 2131165187;
		public static final int headup2 = 2131165280;
		public static final int headup_line = 2131165281;
		public static final int puchBigImg = 2131165327;
		public static final int puchIconImg = 2131165328;
		public static final int pushContentTV = 2131165329;
		public static final int pushTitleTV = 2131165330;
		public static final int pushTsTv = 2131165331;
		public static final int titleLayout = 2131165379;
		public static final int welfare_itemLayout = 2131165401;
		public static final int welfare_linearLayout = 2131165402;
		public static final int welfareframelayout_root = 2131165403;
	}

	public static final class layout {
		private layout() {
		}

		public static final int push_sdk_big_img_headup_view = 2131296307;
		public static final int push_sdk_big_img_view = 2131296308;
		public static final int push_sdk_icon_text_headup_view = 2131296309;
		public static final int push_sdk_icon_text_view = 2131296310;
	}

	public static final class xml {
		private xml() {
		}

		public static final int qihoo_game_sdk_authenticator = 2131623937;
		public static final int qihoo_game_sdk_sync_adapter = 2131623938;
	}
}
