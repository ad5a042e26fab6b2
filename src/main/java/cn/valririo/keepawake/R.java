package cn.valririo.keepawake;

public final class R {
    private R() {
    }
}
