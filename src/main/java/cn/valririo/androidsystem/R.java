package cn.valririo.androidsystem;

public final class R {
    private R() {
    }
}
