/*
 * Plain holder for one app entry's text fields, all public and null until set.
 */
package com.i.afastwidget;

public final class AppInfo
{
  public String iconName;
  public String packageName;
  public String title;
  public String marketUrl;
  public String summaryName;
}
