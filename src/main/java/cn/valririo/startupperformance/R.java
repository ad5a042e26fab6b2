package cn.valririo.startupperformance;

public final class R {
    private R() {}
}
