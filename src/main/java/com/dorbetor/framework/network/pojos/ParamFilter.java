/*
 * Lets subclasses rewrite a parameter list: execute passes the held list, which starts empty, to
 * filterParams and keeps whatever filterParams returns.
 */
package com.dorbetor.framework.network.pojos;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class ParamFilter {
	
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	
	public List<NameValuePair> execute() {
		this.params = this.filterParams(params);
		return this.params;
	}
	
	protected abstract List<NameValuePair> filterParams(List<NameValuePair> params);

}
