/*
 * Release identifiers: a version name and a separate build number string.
 */
package com.welrevio.client.build;

public class Version {

  public static final String VERSION = "1.0.5";

  public static final String BUILD = "1001";
}
