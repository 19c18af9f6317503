// Stand-in for the app update library's download request (the library can't be had here), under
// the names the update code calls: b(url) the file to download, a(content) and c(title) the
// text shown while it downloads.
package com.allenliu.versionchecklib.c.a;

public class e_2 {
    public String downloadUrl;
    public String content;
    public String title;

    public static e_2 a() {
        return new e_2();
    }

    public e_2 b(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public e_2 a(String content) {
        this.content = content;
        return this;
    }

    public e_2 c(String title) {
        this.title = title;
        return this;
    }
}
