/*
 * Holds one history entry as three String properties, title, xcid and endtime, with plain getters
 * and setters, no checks, and Java serialization support.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

public class WelfareBusHistory implements Serializable {
		private String title;
		private String xcid;
		private String endtime;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getXcid() {
			return xcid;
		}
		public void setXcid(String xcid) {
			this.xcid = xcid;
		}
		public String getEndtime() {
			return endtime;
		}
		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}
}
