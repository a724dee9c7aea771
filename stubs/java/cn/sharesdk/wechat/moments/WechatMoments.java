// Stands in for cn.sharesdk.wechat.moments.WechatMoments, the chat-moments target of the share service.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
