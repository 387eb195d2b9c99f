/*
 * Holds one account record for a network, with account strings, display fields and a role list, as
 * a serializable bean. Each field is set and read through a getter and setter pair with no checks.
 * Unset values read 0 for the numbers, acctId included, and null for the Strings and roleModels.
 */
package com.example.jereh.model;

import com.dorsara.system.model.PhoneCommRoleSystem;

import java.io.Serializable;
import java.util.List;

/**
 * 终端账号表实体类
 *
 */
public class PhoneEsNetworkAcct implements Serializable{
	/**
	 * Fixed at 1L, like PhoneEsNetwork; keep it unchanged while previously serialized instances
	 * must still be read.
	 */
	private static final long serialVersionUID = 1L;
	
	// Fields    

    private long acctId;
    private int networkId;
    private String acctNo;
    private String networkAcct;
    private String networkPwd;
    private String networkName;
    private int auth;
    private String headUrl;
    private String gzltAddress;

    private String gzltPhone;

    private int gzltId;

    private int networkStatusId;

    /**
     * Kept as a raw int; no values are defined or checked here.
     */
    private int isEit;

	/**角色名称**/
	private List<PhoneCommRoleSystem> roleModels;
       
    public int getIsEit() {
		return isEit;
	}


	public void setIsEit(int isEit) {
		this.isEit = isEit;
	}


	public int getNetworkStatusId() {
		return networkStatusId;
	}


	public void setNetworkStatusId(int networkStatusId) {
		this.networkStatusId = networkStatusId;
	}


	public int getGzltId() {
		return gzltId;
	}


	public void setGzltId(int gzltId) {
		this.gzltId = gzltId;
	}


	public String getGzltPhone() {
		return gzltPhone;
	}


	public void setGzltPhone(String gzltPhone) {
		this.gzltPhone = gzltPhone;
	}


	public String getGzltAddress() {
		return gzltAddress;
	}


	public void setGzltAddress(String gzltAddress) {
		this.gzltAddress = gzltAddress;
	}


	public String getHeadUrl() {
		return headUrl;
	}


	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}


	public String getNetworkName() {
		return networkName;
	}


	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}


	/**
	 * The list object is stored and returned as given, never copied, and stays null until set.
	 */
	public List<PhoneCommRoleSystem> getRoleModels() {
		return roleModels;
	}


	public void setRoleModels(List<PhoneCommRoleSystem> roleModels) {
		this.roleModels = roleModels;
	}


	public int getAuth() {
		return auth;
	}


	public void setAuth(int auth) {
		this.auth = auth;
	}


	public int getNetworkId() {
		return networkId;
	}


	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}


	/**
	 * Returns a long, so storing it into an int field such as PhoneEsNetwork.acctId needs a cast
	 * that drops the high 32 bits.
	 */
	public long getAcctId() {
		return acctId;
	}


	public void setAcctId(long acctId) {
		this.acctId = acctId;
	}


	public String getNetworkPwd() {
		return networkPwd;
	}


	public void setNetworkPwd(String networkPwd) {
		this.networkPwd = networkPwd;
	}


	public String getNetworkAcct() {
		return networkAcct;
	}


	public void setNetworkAcct(String networkAcct) {
		this.networkAcct = networkAcct;
	}


	public String getAcctNo() {
		return acctNo;
	}


	public void setAcctNo(String acctNo) {
		this.acctNo = acctNo;
	}
   
}
