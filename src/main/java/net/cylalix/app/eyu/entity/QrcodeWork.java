package net.cylalix.app.eyu.entity;

/**
 * The server's answer about a homework code: data.resCodeInfo describes the resource.
 */
public class QrcodeWork {
    public Data data;

    public static class Data {
        public ResCodeInfo resCodeInfo;
    }
}
