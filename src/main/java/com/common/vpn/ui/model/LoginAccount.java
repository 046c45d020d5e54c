package com.common.vpn.ui.model;

import com.common.vpn.ui.enumeration.UserLoginModeEnum;

/**
 * 登陆帐号.<br>
 * 
 */
public class LoginAccount
{
    /**
     * 用户名.<br>
     */
	private String userName = "";
	
	/**
	 * 密码.<br>
	 */
	private String password = "";
	
	/**
	 * 登录模式.<br>
	 */
	private UserLoginModeEnum loginMode = UserLoginModeEnum.Normal;
	
	
	/**
	 * 构造函数.<br>
	 */
	public LoginAccount()
	{
		
	}
	
	/**
	 * 获取用户名.<br>
	 * 
	 * @return String.
	 */
	public String getUserName()
	{
		return userName;
	}
	
	/**
	 * 更新帐号信息.<br>
	 * 
	 * @param userName 用户名.
	 * @param password 密码.
	 * @param loginMode 登录模式.
	 */
	public void setLoginUser(String userName, String password, UserLoginModeEnum loginMode)
	{
		// The values are stored as given; passing null replaces the empty-string defaults, and the
		// getters then return null.
		this.userName = userName;
		this.password = password;
		this.loginMode = loginMode;
	}
	
	/**
	 * 获取密码.<br>
	 * 
	 * @return String.
	 */
	public String getPassword()
	{
		return password;
	}

	/**
	 * 获取登录模式.<br>
	 * 
	 * @return UserLoginModeEnum.
	 */
	public UserLoginModeEnum getLoginMode()
	{
		return loginMode;
	}
}
