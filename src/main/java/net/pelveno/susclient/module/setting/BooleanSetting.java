package net.pelveno.susclient.module.setting;

/** An on/off setting; its module hears each change. */
public final class BooleanSetting {
    public final String name;
    private boolean value;
    private Runnable onChange = () -> { };

    public BooleanSetting(String name, boolean value) {
        this.name = name;
        this.value = value;
    }

    public boolean enabled() {
        return value;
    }

    public void set(boolean value) {
        if (this.value == value) return;
        this.value = value;
        onChange.run();
    }

    public void onChange(Runnable onChange) {
        this.onChange = onChange;
    }
}
