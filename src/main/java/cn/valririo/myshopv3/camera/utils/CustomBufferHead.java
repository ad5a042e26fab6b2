/*
 * A plain holder of two public int fields, a start code and a length, with no validation or
 * defaults beyond zero.
 */
package cn.valririo.myshopv3.camera.utils;

public class CustomBufferHead {
    public int startcode;
    public int length;
}
