// Stand-in for the app update library's download request (the library can't be had here), with
// the members the update code calls: setDownloadUrl the file to download, setContent and setTitle
// the text shown while it downloads.
package com.allenliu.versionchecklib.v2.builder;

public class UIData {
    public String downloadUrl;
    public String content;
    public String title;

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }
}
