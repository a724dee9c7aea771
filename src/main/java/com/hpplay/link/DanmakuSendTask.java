/*
 * Builds one danmaku message from a WebPushInfo as JSON, wraps it in the text of an HTTP POST
 * request, and passes the request bytes to a helper on r. It returns Boolean true only if the
 * reply text contains "200 OK". Font size and alpha come from the outer object when its value is
 * positive, and from the message otherwise. Each colour string becomes a signed int. If a check or
 * a parse fails, the method returns false before anything is sent.
 */
package com.hpplay.link;

import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.ExecuteResultCallBack;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class DanmakuSendTask extends com.hpplay.b.a {
    final r outer;
    final WebPushInfo info;
    /**
     * Chooses the request path and is also written as the "type" field of the JSON wrapper.
     */
    final int type;

    DanmakuSendTask(r outer, ExecuteResultCallBack callBack, int delaytime, WebPushInfo info, int type) {
        super(callBack, delaytime);
        this.outer = outer;
        this.info = info;
        this.type = type;
    }

    @Override
    public Object a() {
        // With no message or no outer.e, nothing is built and the result is false.
        if (this.info == null) {
            return Boolean.valueOf(false);
        }
        if (this.outer.e == null) {
            return Boolean.valueOf(false);
        }
        JSONArray datasArray_dan = new JSONArray();
        String fontcolor = this.info.getFontColor();
        String underlincolor = this.info.getUnderlineColor();
        String shadowcolor = this.info.getShadowColor();
        String bordercolor = this.info.getBordercolor();
        JSONObject obj = new JSONObject();
        try {
            obj.put("userid", this.info.getUserid());
            obj.put("danmakuid", this.info.getWebpushid());
            obj.put("name", this.info.getName());
            obj.put("content", this.info.getContent());
            obj.put("delaytime", this.info.getDelaytime());
            // Example: with j_2 = 0 the message's own text size is used; with j_2 = 24, 24 is sent
            // whatever the message says.
            if (this.outer.j_2 > 0) {
                obj.put("fontsize", this.outer.j_2);
            } else {
                obj.put("fontsize", this.info.getTextsize());
            }
            obj.put("type", this.info.getType());
            obj.put("padding", this.info.getPadding());
            if (this.outer.i > 0) {
                obj.put("aplha", this.outer.i);
            } else {
                obj.put("aplha", this.info.getAlpha());
            }
            // ARGB colours exceed Integer.MAX_VALUE, so parse as long and narrow
            if (fontcolor == null) {
                // A missing colour is sent as 0.
                obj.put("fontcolor", 0);
            } else if (fontcolor.length() <= 6) {
                // Six digits or fewer are prefixed with "ff" to make the colour fully opaque.
                // Example: "ff0000" becomes "ffff0000", which parses to 4294901760; the cast to
                // int gives -65536.
                obj.put("fontcolor", (int) Long.parseLong("ff" + this.info.getFontColor(), 16));
            } else {
                obj.put("fontcolor", (int) Long.parseLong(this.info.getFontColor(), 16));
            }
            if (underlincolor == null) {
                obj.put("underlincolor", 0);
            } else if (underlincolor.length() <= 6) {
                obj.put("underlincolor", (int) Long.parseLong("ff" + this.info.getUnderlineColor(), 16));
            } else {
                obj.put("underlincolor", (int) Long.parseLong(this.info.getUnderlineColor(), 16));
            }
            if (shadowcolor == null) {
                obj.put("shadowcolor", 0);
            } else if (shadowcolor.length() <= 6) {
                obj.put("shadowcolor", (int) Long.parseLong("ff" + this.info.getShadowColor(), 16));
            } else {
                obj.put("shadowcolor", (int) Long.parseLong(this.info.getShadowColor(), 16));
            }
            if (bordercolor == null) {
                obj.put("bordercolor", 0);
            } else if (bordercolor.length() <= 6) {
                obj.put("bordercolor", (int) Long.parseLong("ff" + this.info.getBordercolor(), 16));
            } else {
                obj.put("bordercolor", (int) Long.parseLong(this.info.getBordercolor(), 16));
            }
        } catch (Exception e) {
            // Any non-hex character, such as a leading #, throws NumberFormatException here. The
            // incomplete message is not sent, and the send reports failure.
            e.printStackTrace();
            return Boolean.valueOf(false);
        }
        // The array always holds exactly this one object.
        datasArray_dan.put(obj);
        JSONObject data_dan = new JSONObject();
        try {
            // The body has the form {"type": type, "data": [obj]}.
            data_dan.put("type", this.type);
            data_dan.putOpt("data", datasArray_dan);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String baseData = data_dan.toString();
        StringBuffer buf = new StringBuffer();
        // A type of 1 selects the live path; every other value uses the plain path.
        if (this.type == 1) {
            buf.append("POST /app_danmu_sendtextlive HTTP/1.1\r\n");
        } else {
            buf.append("POST /app_danmu_sendtext HTTP/1.1\r\n");
        }
        buf.append("User-Agent: HappyCast3,1\r\n");
        buf.append("X-LeLink-Session-ID: " + this.outer.k + "\r\n");
        // This is a byte count in the default charset, not a character count, so non-ASCII content
        // is measured correctly. In UTF-8, "你好" is 2 characters but 6 bytes.
        buf.append("Content-Length: " + baseData.getBytes().length + "\r\n");
        buf.append("DeviceType: Android\r\n");
        // The empty line ends the headers, as HTTP/1.1 requires; the JSON body follows directly.
        buf.append("\r\n");
        buf.append(baseData);
        com.hpplay.c.g.d("\uff0d\uff0d\uff0d\uff0d\uff0dsendBeantoJSon\uff0d\uff0d\uff0d\uff0d", buf.toString());
        // The whole request is encoded with the same default charset as Content-Length, so the
        // header matches the body bytes.
        String response = r.access$2900(this.outer, buf.toString().getBytes());
        com.hpplay.c.g.d("\uff0d\uff0d\uff0d\uff0d\uff0d\uff0dsendBeantoJSon\uff0d\uff0d\uff0d\uff0d", response);
        // The check is a substring match anywhere in the reply text, not a parse of the status
        // line.
        if (!response.contains("200 OK")) {
            return Boolean.valueOf(false);
        }
        com.hpplay.a.h.a("弹幕发送单组数据", (Map) null);
        return Boolean.valueOf(true);
    }
}
