/*
 * Defines the command identifiers for client-to-server messages as public string constants and has
 * no behaviour of its own. Each value is exactly four decimal digits, the same width as the
 * four-byte cid field CheckParse reads at offsets 13 to 16 of a frame. A name is M followed by the
 * number without leading zeros, so M5 holds "0005" and M5001 holds "5001". The values fall into a
 * low range starting at 0001 and a high range starting at 5001, and no two fields share a value.
 */
package com.welnelor.led.protocol.client2server;

/**
 * Only static constants live here, so a match against them has to use string equality on the
 * padded form: "0001".equals("1") is false.
 */
public class C2SCIDCode {
	/**
	 * The low range runs from 0001 to 0024 and then jumps to 0026, with no field for 0025, so a
	 * received "0025" equals none of these constants.
	 */
	public static final String M1 = "0001";//注册
	public static final String M2 = "0002";//登录
	public static final String M3 = "0003";//第三方登录
	public static final String M4 = "0004";//注销
	public static final String M5 = "0005";//修改密码
	public static final String M6 = "0006";//搜索网关
	public static final String M7 = "0007";//添加网关
	public static final String M8 = "0008";//查询设备
	public static final String M9 = "0009";//获取当前设备在线状态
	public static final String M10 = "0010";//更改设备及网关名字
	public static final String M11 = "0011";//修改灯的名字
	public static final String M12 = "0012";//移除灯和网关
	public static final String M13 = "0013";//同步所有参数
	public static final String M14 = "0014";//移除地址所有房间内地址中ICG
	public static final String M15 = "0015";//地址管理
	public static final String M16 = "0016";//添加房间信息
	public static final String M17 = "0017";//修改房间信息
	public static final String M18 = "0018";//添加情景模式
	public static final String M19 = "0019";//修改情景模式图标,设备下的灯开关,情境模式下的灯的模式(亮度和色温}
	public static final String M20 = "0020";//情景模式下添加添加ICG
	public static final String M21 = "0021";//情景模式下的  灯(亮度和色温)的设置
	public static final String M22 = "0022";//情景模式下移除ICG
	public static final String M23 = "0023";//添加ICG参与的光的模式
	public static final String M24 = "0024";//修改ICG参与的光的模式名字
	public static final String M26 = "0026";//ICG删除光的模式按钮
	
	
	
	/**
	 * The high range skips 5011, 5012, 5015, 5016, 5086 and 5097 to 5099, so check the whole list
	 * before picking a number for a new code.
	 */
	public static final String M5001 = "5001";//网关OTA升级
	public static final String M5002 = "5002";//重启网关
	
	public static final String M5003 = "5003";//清空网关中ICG的组
	public static final String M5004 = "5004";//灯注册到网关的某组
	public static final String M5005 = "5005";//移除灯所在网关的某组
	
	public static final String M5006 = "5006";//网关添加添加某些灯
	public static final String M5007 = "5007";//网关添加移除某些灯
	public static final String M5008 = "5008";//网关返回的在线状态的灯
	public static final String M5009 = "5009";//灯对时间指令
	public static final String M5010 = "5010";//获取时间指令
	
	
	public static final String M5013 = "5013";//获取网关第一个IP地址和 和第二个IP地址 和 子网掩码 和第一个IP 地址的网关
	
	public static final String M5014 = "5014";//网关按IP发UDP
	
	
	public static final String M5017 = "5017";//网关的内网地址
	/**
	 * M5018 and several later fields carry only their number, so the value itself is all this
	 * class states about them.
	 */
	public static final String M5018 = "5018";
	public static final String M5019 = "5019";//网关返回MAC 保存住 和 蓝牙后来连接(用MAC 作为网关的唯一标识符)
	
	
	
	public static final String M5020 = "5020";//设置光的模式
	public static final String M5021 = "5021";//找ICG
	public static final String M5022 = "5022";//检测ICG是否在线,默认模式状态、亮度、色温
	public static final String M5023 = "5023";//返回光的模式AC
	public static final String M5024 = "5024";//找回ICG的n状态,我家灯关着
	public static final String M5025 = "5025";//设置亮度
	public static final String M5026 = "5026";//设置色温
	public static final String M5027 = "5027";//网关增加ICG及对应的两位IP
	
	
	public static final String M5028 = "5028";//整个情境组中所有光的开关,亮度,色温。。
	public static final String M5029 = "5029";//12个灯的HSV
	public static final String M5030 = "5030";//情景组中的其中一个字节的光的模式
	public static final String M5031 = "5031";//设置开关指令
	public static final String M5032 = "5032";//设置模式(静态色温,流水,点点)
	public static final String M5033 = "5033";//修改所有ICG的网络模式
	
	
	public static final String M5034 = "5034";//快闪返回的模式
	
	public static final String M5035 = "5035";//设置网关内网IP地址
	public static final String M5036 = "5036";//获取网关内网IP地址
	
	
	
	
	/**
	 * Writing "public final static" here declares the same compile-time constant as "public static
	 * final" above.
	 */
	public final static String M5037 = "5037";//新增加广播设置网关外网地址和目标服务器地址
	public final static String M5038 = "5038";//查询SOCKET连接状态
	
	public final static String M5039 = "5039";//新增加获取网关外网地址
	public final static String M5040 = "5040";//获取目标服务器域名和IP
	
	public final static String M5041 = "5041";//搜索ICG
	
	public final static String M5042 = "5042";//新增加获取网关IP/MAC地址
	
	/**
	 * Within M5043 to M5055, only M5043 and M5048 have a description.
	 */
	public static final String M5043 = "5043";//光的注册包
	public static final String M5044 = "5044";
	public static final String M5045 = "5045";
	public static final String M5046 = "5046";
	public static final String M5047 = "5047";
	public static final String M5048 = "5048";//群组半彩灯这个状态的参数
	public static final String M5049 = "5049";
	
	public static final String M5050 = "5050";
	public static final String M5051 = "5051";
	public static final String M5052 = "5052";
	public static final String M5053 = "5053";
	public static final String M5054 = "5054";
	public static final String M5055 = "5055";
	
	public static final String M5056 = "5056";//灯在线自检自动关闭开关
	
	
	public static final String M5057 = "5057";//半彩灯控制
	/**
	 * From here on, the fields are no longer in numeric order: 5090 and 5096 come before 5072, and
	 * 5093, 5095 and 5094 sit among 5058 to 5071, so search by value rather than by position.
	 */
	public static final String M5090 = "5090";
	public static final String M5096 = "5096";//快闪
	
	
	
	public static final String M5072 = "5072";//获取7010参数
	
	
	public static final String M5058 = "5058";
	public static final String M5093 = "5093";//手环 --注册图像
	public static final String M5059 = "5059";
	public static final String M5095 = "5095";
	public static final String M5060 = "5060";
	public static final String M5061 = "5061";
	public static final String M5062 = "5062";
	public static final String M5063 = "5063";
	public static final String M5064 = "5064";
	public static final String M5065 = "5065";
	public static final String M5066 = "5066";
	public static final String M5067 = "5067";
	public static final String M5068 = "5068";
	public static final String M5069 = "5069";
	public static final String M5070 = "5070";
	public static final String M5071 = "5071";
	public static final String M5094 = "5094";
	
	public static final String M5073 = "5073";//所有的包的状态
	
	public static final String M5074 = "5074";
	public static final String M5075 = "5075";//电量
	
	public static final String M5076 = "5076";//七彩灯停电记忆
	public static final String M5077 = "5077";//起床灯
	public static final String M5078 = "5078";//置顶
	
	public static final String M5079 = "5079";
	public static final String M5080 = "5080";
	public static final String M5081 = "5081";//儿童灯加载
	
	public static final String M5082 = "5082";//ICG设置对网关的配置
	
	public static final String M5083 = "5083";
	public static final String M5084 = "5084";
	
	public static final String M5085 = "5085";//心率计步
	
	public static final String M5087 = "5087";//普通灯设置组件的参数(自动开关,自动关闭,名字集中修改,快响APP查看)
	public static final String M5088 = "5088";//网关读取网关设置
	public static final String M5089 = "5089";//网关设置网关设置
	public static final String M5091 = "5091";//描述ICG或被组件的状态的参数(自动开,自动关)
	
	public static final String M5092 = "5092";//描述ICG-021/3-21/3的状态(花朵关着 触控的色温停电记忆,唤醒时间,触摸时间,待机时间)
	
	/**
	 * 5100 is the highest code defined, and a new one should keep four digits so it stays the same
	 * width as the others.
	 */
	public static final String M5100 = "5100";//七彩灯同步系统的亮度,色温等的json数据
}
