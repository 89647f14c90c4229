/*
 * Holds one sign-in location record: a name, an address, an IP address, position text, an
 * error-scope string, a numeric id, and flags for web, mobile, fingerprint and out-of-scope
 * signing. It is a plain mutable bean: the full constructor and the setters only store values, and
 * toString prints every field.
 */
package com.calretor.office.bean;

import java.io.Serializable;

public class SignPositionCorrect implements Serializable {

    /**
     * Fixed, so serialization compatibility depends on this value rather than on a hash computed
     * from the class; changing a field's type still breaks reading objects serialized before.
     */
    private static final long serialVersionUID = 9151654285032069222L;

    /**
     * Field names are capitalized. The boolean accessors drop the Is prefix: IsWeb is read by
     * isWeb and written by setWeb, so the bean property is web, not isWeb.
     */
    private String Name;
    private String ErrorScope;
    private boolean IsWeb;
    private String Address;
    private boolean IsMobile;
    private boolean AllowedOutsideScope;
    /**
     * This is a primitive, so a bean built with the no-argument constructor has id 0 rather than
     * null; the boolean fields likewise start as false.
     */
    private long Id;
    private String IpAddress;
    private boolean IsFingerprint;
    private String Positions;

    public SignPositionCorrect() {
    }

    /**
     * Arguments come in field declaration order and none is checked, so null strings are stored as
     * they are.
     */
    public SignPositionCorrect(String name, String errorScope, boolean isWeb, String address, boolean isMobile, boolean allowedOutsideScope, long id, String ipAddress, boolean isFingerprint, String positions) {
        Name = name;
        ErrorScope = errorScope;
        IsWeb = isWeb;
        Address = address;
        IsMobile = isMobile;
        AllowedOutsideScope = allowedOutsideScope;
        Id = id;
        IpAddress = ipAddress;
        IsFingerprint = isFingerprint;
        Positions = positions;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getErrorScope() {
        return ErrorScope;
    }

    public void setErrorScope(String errorScope) {
        ErrorScope = errorScope;
    }

    public boolean isWeb() {
        return IsWeb;
    }

    public void setWeb(boolean web) {
        IsWeb = web;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public boolean isMobile() {
        return IsMobile;
    }

    public void setMobile(boolean mobile) {
        IsMobile = mobile;
    }

    public boolean isAllowedOutsideScope() {
        return AllowedOutsideScope;
    }

    public void setAllowedOutsideScope(boolean allowedOutsideScope) {
        AllowedOutsideScope = allowedOutsideScope;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String ipAddress) {
        IpAddress = ipAddress;
    }

    public boolean isFingerprint() {
        return IsFingerprint;
    }

    public void setFingerprint(boolean fingerprint) {
        IsFingerprint = fingerprint;
    }

    public String getPositions() {
        return Positions;
    }

    public void setPositions(String positions) {
        Positions = positions;
    }

    @Override
    public String toString() {
        // ErrorScope is printed without quotes, while Name, Address, IpAddress and Positions are
        // quoted; a null string prints as null.
        return "SignPositionCorrect{" +
                "Name='" + Name + '\'' +
                ", ErrorScope=" + ErrorScope +
                ", IsWeb=" + IsWeb +
                ", Address='" + Address + '\'' +
                ", IsMobile=" + IsMobile +
                ", AllowedOutsideScope=" + AllowedOutsideScope +
                ", Id=" + Id +
                ", IpAddress='" + IpAddress + '\'' +
                ", IsFingerprint=" + IsFingerprint +
                ", Positions='" + Positions + '\'' +
                '}';
    }
}
