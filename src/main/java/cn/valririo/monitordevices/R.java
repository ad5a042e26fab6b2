package cn.valririo.monitordevices;

public final class R {
    private R() {
    }
}
