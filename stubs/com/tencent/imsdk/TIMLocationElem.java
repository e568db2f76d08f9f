// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. A location element.
package com.tencent.imsdk;

public class TIMLocationElem extends TIMElem {
    private String desc = "";

    public void setLatitude(double latitude) {
    }

    public void setLongitude(double longitude) {
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Location;
    }
}
