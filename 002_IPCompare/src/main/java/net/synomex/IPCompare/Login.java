/*
 * Holds one player name and ip pair, serialized as part of the saved player list.
 */
package net.synomex.IPCompare;

import java.io.Serializable;

public class Login implements Serializable {
  private static final long	serialVersionUID	= 1L;
  private String	name;
  private String	ip;
  
  public Login(String name, String ip) {
    this.name = name;
    this.ip = ip;
  }
  
  public Login(String login) {
    name = login.substring(0, login.indexOf("-") - 1);
    ip = login.substring(login.indexOf("-") + 2);
  }
  
  public String getIp() {
    return ip;
  }
  
  public String getName() {
    return name;
  }
  
  public String getLogin() {
    return name + " - " + ip;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public void setIp(String ip) {
    this.ip = ip;
  }
}
