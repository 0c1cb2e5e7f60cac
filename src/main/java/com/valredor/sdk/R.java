package com.valredor.sdk;

/**
 * 
 * 此类为R类，专门用来保存res文件夹资源
 *
 */
public final class R
{
	public static final class layout
	{
		public final static int layout_main = 0x7f04020a;
	}
	
	public static final class string
	{
		public final static int app_name = 0x7f0701c8;
		
	}
	
	public static final class style
	{
		public final static int AppBaseTheme = 0x7f0b009f;
		public final static int AppTheme = 0x7f0b00a0;
	}
	
	public static final class id
	{
		public final static int imageView1 = 0x7f0e00f6;
		public final static int button1 = 0x7f0e07cf;
		public final static int button2 = 0x7f0e07d0;
		public final static int button3 = 0x7f0e07d1;
		public final static int button4 = 0x7f0e07d2;
	}
	
	public static final class drawable
	{
		public final static int ic_launcher = 0x7f02069a;
		public final static int sc_default = 0x7f020847;
		
	}
	
}
