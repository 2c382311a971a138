/*
 * Serializable service address mapping a service name to an ip, port, namespace and type, all kept
 * as strings. Nothing can change a field once the object is constructed.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 服务地址：服务名对应的 ip、端口和命名空间。
 */
public class Server implements Serializable {

	private static final long serialVersionUID = 923182546022773055L;

	private String id;
	private String serviceName;
	private String ip;
	private String nameSpace;
	private String port;
	private String type;

	/**
	 * Only id is set; service name, ip, namespace, port and type stay null.
	 */
	public Server(String id) {
		this.id = id;
	}

	public Server(String id, String serviceName, String ip, String nameSpace, String port,
			String type) {
		this.id = id;
		this.serviceName = serviceName;
		this.ip = ip;
		this.nameSpace = nameSpace;
		this.port = port;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getIp() {
		return ip;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public String getPort() {
		return port;
	}

	public String getType() {
		return type;
	}
}
