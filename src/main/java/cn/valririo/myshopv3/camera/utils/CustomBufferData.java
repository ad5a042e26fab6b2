/*
 * Holds a CustomBufferHead and a raw byte payload as two public, mutable fields.
 */
package cn.valririo.myshopv3.camera.utils;

public class CustomBufferData {
    public CustomBufferHead head;
    public byte[] data;
}
