package net.pelveno.susclient.module.setting;

/** A number setting; times are in seconds. */
public final class NumberSetting {
    public final String name;
    private double value;

    public NumberSetting(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public double getDouble() {
        return value;
    }

    public int getInt() {
        return (int) Math.round(value);
    }

    public void set(double value) {
        this.value = value;
    }
}
