package cn.valririo.myshopv3.camera.utils;

import java.util.LinkedList;

/**
 * First-in first-out queue of audio chunks, shared by the thread that receives them and the one
 * that plays them.
 */
public class CustomBuffer {
    private final LinkedList<CustomBufferData> dataList = new LinkedList<>();

    public synchronized void addData(CustomBufferData data) {
        dataList.addLast(data);
    }

    /** The oldest chunk, or null when the queue is empty. */
    public synchronized CustomBufferData RemoveData() {
        return dataList.isEmpty() ? null : dataList.removeFirst();
    }

    public synchronized void ClearAll() {
        dataList.clear();
    }
}
