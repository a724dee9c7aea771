// Stands in for cn.sharesdk.wechat.friends.Wechat, the chat-friends target of the share service.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
