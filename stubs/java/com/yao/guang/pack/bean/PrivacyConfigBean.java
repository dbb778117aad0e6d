// Stand-in for the maker SDK's privacy text entry (com.yao.guang.pack.bean.PrivacyConfigBean), written from the callers.
package com.yao.guang.pack.bean;

/** One entry of the privacy texts the app keeps: the category it is asked by, the category shown, and its text (JSON bean). */
public class PrivacyConfigBean {
    public String categoryIn;
    public String categoryOut;
    public String content;
}
