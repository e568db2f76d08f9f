/*
 * Chooses the share icon address, and in one branch also the HttpActions service endpoints, by
 * comparing the literal "liuzhou" with HeadCode values. init must run before shareImageurl or
 * those endpoints are read for its result to take effect.
 */
package net.cylalix.app.eyu.utils;

public class productFlavorsStringAction {

    /**
     * This is the default share icon, kept when init matches no branch.
     */
    public static String shareImageurl="http://res.edu-cloud.example/edu_messenger/styles/images/icon/ic_launcher.png";

    // 根据当前渠道（liuzhou）选择分享图标及服务地址
    public static void init(){
        // The first branch whose HeadCode value equals "liuzhou" wins. Only this branch also
        // rewrites SOUND, IM_AUTHORITY, IM_RELATION and IM_STATISTICS; the others change only the
        // icon. Because the HeadCode fields are not final, which branch matches depends on their
        // values when init runs.
        if("liuzhou".equals(HeadCode.HEADCODE_NINGXIA)){//宁夏
            shareImageurl="http://res.edu-cloud.example/edu_messenger/styles/images/icon/ycz_logo.png";
            HttpActions.SOUND = "http://203.0.113.14:21002/";
            HttpActions.IM_AUTHORITY = "http://203.0.113.14:23001/";
            HttpActions.IM_RELATION = "http://203.0.113.14:23001/";
            HttpActions.IM_STATISTICS = "http://203.0.113.14:23002/";
        }else if("liuzhou".equals(HeadCode.HEADCODE_ZHEJIANG)){//浙江教师
            shareImageurl="http://res.edu-cloud.example/edu_messenger/styles/images/icon/zjedutimage.png";
        }else if("liuzhou".equals(HeadCode.HEADCODE_ZHEJIANG_STU)){//浙江学生
            shareImageurl="http://res.edu-cloud.example/edu_messenger/styles/images/icon/zjedusimage.png";
        }else if("liuzhou".equals(HeadCode.HEADCODE_NEIMENG)){//内蒙
            shareImageurl="http://res.edu-cloud.example/edu_messenger/styles/images/icon/neimeng.png";
        }else if("liuzhou".equals(HeadCode.HEADCODE_XILING)){//西岭
            shareImageurl="http://res.edu-cloud.example/edu_messenger/styles/images/icon/xiling108.png";
        }else if("liuzhou".equals(HeadCode.HEADCODE_HENAN)){//河南
            shareImageurl="http://res.edu-cloud.example/edu_messenger/styles/images/icon/henanLogo.jpg";
        }else if("liuzhou".equals(HeadCode.HEADCODE_ZHANGJIAKOU)){//张家口
            shareImageurl="http://res.edu-cloud.example/edu_messenger/styles/images/icon/zhangjiakouLogo.png";
        }else if("liuzhou".equals(HeadCode.HEADCODE_XIANGYANG)){//襄阳
            shareImageurl="http://res.edu-cloud.example/edu_messenger/styles/images/icon/xiangyang108.png";
        }else if("liuzhou".equals(HeadCode.HEADCODE_KEQIAO)){//柯桥
            shareImageurl="http://res.edu-cloud.example/edu_messenger/styles/images/icon/keqiao120.png";
        }

    }


}
