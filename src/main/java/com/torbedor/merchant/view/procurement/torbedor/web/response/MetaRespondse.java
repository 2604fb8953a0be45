/*
 * Gson target that reads only the envelope's meta; the data part is ignored because no field
 * declares it.
 */
package com.torbedor.merchant.view.procurement.torbedor.web.response;

/**
 * The envelope's meta part: {"meta":{"status":"ok","message":"..."},"data":{...}}.
 */
public class MetaRespondse {
	private Meta meta;

	public Meta getMeta() {
		return meta;
	}

	public static class Meta {
		private String status;
		private String message;

		public String getStatus() {
			return status;
		}

		public String getMessage() {
			return message;
		}
	}
}
