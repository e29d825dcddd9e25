package cn.caltatro.hengkou;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
