/*
 * Maps the JSON answer of the account calls onto nested beans. The status comes from Result, and
 * the data block splits into the account id, a user block with name, email and account type, and a
 * meta block with the session id. DallaRoApplication.retainLoginInfo passes this whole object to
 * DallaRoAccount before storing the account fields. A key missing at any level leaves its field
 * null rather than failing the parse.
 */
package com.dallaro.android.client.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the account calls (create, login, logout) and of the calls that only report a
 * status. Login and create fill data with {id, user {...}, meta {sessionId}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountServicesResult extends Result {

	/**
	 * Stays null when the answer carries no data block, so the nested getters need a null check
	 * first.
	 */
	@JsonProperty("data")
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Each nested class repeats ignoreUnknown because Jackson applies the annotation per class,
	 * not to nested types.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Data {

		@JsonProperty("id")
		private String id;

		@JsonProperty("user")
		private User user;

		@JsonProperty("meta")
		private Meta meta;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public User getUser() {
			return user;
		}

		public void setUser(User user) {
			this.user = user;
		}

		public Meta getMeta() {
			return meta;
		}

		public void setMeta(Meta meta) {
			this.meta = meta;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class User {

		@JsonProperty("firstName")
		private String firstName;

		@JsonProperty("lastName")
		private String lastName;

		@JsonProperty("email")
		private String email;

		/**
		 * Kept as the service's text, with no mapping to fixed values.
		 */
		@JsonProperty("accountType")
		private String accountType;

		public String getFirstName() {
			return firstName;
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public String getLastName() {
			return lastName;
		}

		public void setLastName(String lastName) {
			this.lastName = lastName;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getAccountType() {
			return accountType;
		}

		public void setAccountType(String accountType) {
			this.accountType = accountType;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Meta {

		@JsonProperty("sessionId")
		private String sessionId;

		public String getSessionId() {
			return sessionId;
		}

		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}
	}
}
