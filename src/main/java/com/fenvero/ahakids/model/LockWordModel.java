/*
 * Holds a question and answer string pair. The no-argument constructor leaves both null so they
 * can be set later.
 */
package com.fenvero.ahakids.model;

import com.fenvero.ahakids.net.business.base.BusinessBean;

public class LockWordModel extends BusinessBean {

    public String question;
    public String answer;

    public LockWordModel() {
    }

    public LockWordModel(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }
}
