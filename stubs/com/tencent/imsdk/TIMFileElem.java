// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A file element.
package com.tencent.imsdk;

public class TIMFileElem extends TIMElem {
    private String fileName = "";

    public void setPath(String path) {
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}
