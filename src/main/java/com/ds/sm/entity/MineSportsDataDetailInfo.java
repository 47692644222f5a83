/*
 * Mirrors a response made of a code, a message and a data part. The data part holds share and
 * selection strings plus four period lists: week, month, year and total. Each period bean holds
 * totals and maxima as strings, along with a list of row beans; each row has calorie, completion,
 * day and punch values. Nothing here computes or checks values, so callers must parse them. For
 * example, total_km "166.20" becomes 166.2 once passed to Double.parseDouble.
 */
package com.ds.sm.entity;

import java.util.List;

public class MineSportsDataDetailInfo {
	/**
	 * Status code of the response; it stays 0, the int default, until setCode runs.
	 */
	private int code;
	private String message;
	/**
	 * Stays null until setData is called, so getData can return null.
	 */
	private DataBean data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Static nested class, so it can be built without an outer instance. Its four period lists
	 * stay null until their setters run.
	 */
	public static class DataBean {
		/**
		 * type : 连续 item : week
		 */

		public String share_default_img;
		/**
		 * type and item are plain strings with no checks; the sample above shows item as week.
		 */
		public String type;
		public String item;
		public String sport_Id;
		/**
		 * total_complete : 15.00
		 * total_punch : 2
		 * total_km : 0.00
		 * total_time : 15402
		 * 这个4个参数除了是历史运动数据外其他的都不是
		 */

		private List<MonthBean> month;
		private List<TotalDataBean> total_data;
		private List<WeekBean> week;
		private List<YearBean> year;

		/**
		 * Each getter returns the stored list itself, not a copy, so a caller that changes the
		 * list changes this object.
		 */
		public List<MonthBean> getMonth() {
			return month;
		}

		public void setMonth(List<MonthBean> month) {
			this.month = month;
		}

		public List<TotalDataBean> getTotal_data() {
			return total_data;
		}

		public void setTotal_data(List<TotalDataBean> total_data) {
			this.total_data = total_data;
		}

		public List<WeekBean> getWeek() {
			return week;
		}

		public void setWeek(List<WeekBean> week) {
			this.week = week;
		}

		public List<YearBean> getYear() {
			return year;
		}

		public void setYear(List<YearBean> year) {
			this.year = year;
		}

		/**
		 * A month-level summary. total_punch and total_time are public fields with no accessors,
		 * while the other fields go through getters and setters.
		 */
		public static class MonthBean {
			/**
			 * max_cal : 200.00
			 * max_val : 3.00
			 * month : 2
			 * total_complete : 5.00
			 * total_km : 100.00
			 */

			public String total_punch;
			public String total_time;
			private String max_cal;
			private String max_val;
			/**
			 * month is text, 2 in the sample above, so parse it before doing any arithmetic.
			 */
			private String month;
			private String total_complete;
			private String total_km;
			/**
			 * all_cal : 100.00
			 * all_complete : 3.00
			 * day : 2017-02-02
			 */

			private List<ListBean> list;

			public String getMax_cal() {
				return max_cal;
			}

			public void setMax_cal(String max_cal) {
				this.max_cal = max_cal;
			}

			public String getMax_val() {
				return max_val;
			}

			public void setMax_val(String max_val) {
				this.max_val = max_val;
			}

			public String getMonth() {
				return month;
			}

			public void setMonth(String month) {
				this.month = month;
			}

			public String getTotal_complete() {
				return total_complete;
			}

			public void setTotal_complete(String total_complete) {
				this.total_complete = total_complete;
			}

			public String getTotal_km() {
				return total_km;
			}

			public void setTotal_km(String total_km) {
				this.total_km = total_km;
			}

			/**
			 * Returns the day rows for this month; the list is null until setList runs, so check
			 * for null before looping.
			 */
			public List<ListBean> getList() {
				return list;
			}

			public void setList(List<ListBean> list) {
				this.list = list;
			}

			/**
			 * One row inside a month. all_punch is public, while the other three fields use
			 * accessors.
			 */
			public static class ListBean {
				private String all_cal;
				private String all_complete;
				/**
				 * Here day holds a full date, while the samples show rows under YearBean holding
				 * only a year and month.
				 */
				private String day;

				public String all_punch;

				public String getAll_cal() {
					return all_cal;
				}

				public void setAll_cal(String all_cal) {
					this.all_cal = all_cal;
				}

				public String getAll_complete() {
					return all_complete;
				}

				public void setAll_complete(String all_complete) {
					this.all_complete = all_complete;
				}

				public String getDay() {
					return day;
				}

				public void setDay(String day) {
					this.day = day;
				}
			}
		}

		/**
		 * A week-level summary bounded by start_day and end_day, with the same totals as MonthBean
		 * and a list of ListBeanXX rows.
		 */
		public static class WeekBean {
			/**
			 * end_day : 2017-01-29
			 * max_cal : 100.00
			 * max_val : 30.00
			 * start_day : 2017-01-23
			 * total_complete : 35.00
			 * total_km : 50.00
			 */

			private String end_day;
			private String max_cal;
			private String max_val;
			/**
			 * start_day and end_day are stored as text, with no check that the start comes before
			 * the end.
			 */
			private String start_day;
			private String total_complete;
			private String total_km;

			public String total_punch;
			public String total_time;

			/**
			 * all_cal : 200.00
			 * all_complete : 40.00
			 * day : 2017-01-23
			 */

			private List<ListBeanXX> list;

			public String getEnd_day() {
				return end_day;
			}

			public void setEnd_day(String end_day) {
				this.end_day = end_day;
			}

			public String getMax_cal() {
				return max_cal;
			}

			public void setMax_cal(String max_cal) {
				this.max_cal = max_cal;
			}

			public String getMax_val() {
				return max_val;
			}

			public void setMax_val(String max_val) {
				this.max_val = max_val;
			}

			public String getStart_day() {
				return start_day;
			}

			public void setStart_day(String start_day) {
				this.start_day = start_day;
			}

			public String getTotal_complete() {
				return total_complete;
			}

			public void setTotal_complete(String total_complete) {
				this.total_complete = total_complete;
			}

			public String getTotal_km() {
				return total_km;
			}

			public void setTotal_km(String total_km) {
				this.total_km = total_km;
			}

			/**
			 * ListBeanXX has the same fields as ListBean but is a separate type, so rows cannot
			 * move between the month and week lists without copying.
			 */
			public List<ListBeanXX> getList() {
				return list;
			}

			public void setList(List<ListBeanXX> list) {
				this.list = list;
			}

			/**
			 * One row inside a week; all_punch is public and has no getter or setter.
			 */
			public static class ListBeanXX {
				private String all_cal;
				private String all_complete;
				private String day;
				 public String all_punch;

				public String getAll_cal() {
					return all_cal;
				}

				public void setAll_cal(String all_cal) {
					this.all_cal = all_cal;
				}

				public String getAll_complete() {
					return all_complete;
				}

				public void setAll_complete(String all_complete) {
					this.all_complete = all_complete;
				}

				public String getDay() {
					return day;
				}

				public void setDay(String day) {
					this.day = day;
				}
			}
		}

		/**
		 * An overall summary with no period field of its own; its rows are ListBeanX.
		 */
		public static class TotalDataBean {
			/**
			 * max_cal : 100.00
			 * max_val : 20.00
			 * total_complete : 50.00
			 * total_km : 166.20
			 */

			private String max_cal;
			private String max_val;
			private String total_complete;
			private String total_km;
			/**
			 * total_punch and total_time skip the accessors here too, so they are read and written
			 * directly.
			 */
			public String total_punch;
			public String total_time;

			/**
			 * all_cal : 150.00
			 * all_complete : 30.00
			 * day : 2017
			 */

			private List<ListBeanX> list;

			public String getMax_cal() {
				return max_cal;
			}

			public void setMax_cal(String max_cal) {
				this.max_cal = max_cal;
			}

			public String getMax_val() {
				return max_val;
			}

			public void setMax_val(String max_val) {
				this.max_val = max_val;
			}

			public String getTotal_complete() {
				return total_complete;
			}

			public void setTotal_complete(String total_complete) {
				this.total_complete = total_complete;
			}

			public String getTotal_km() {
				return total_km;
			}

			public void setTotal_km(String total_km) {
				this.total_km = total_km;
			}

			public List<ListBeanX> getList() {
				return list;
			}

			public void setList(List<ListBeanX> list) {
				this.list = list;
			}

			/**
			 * One row in the total list, with the same four values as the other row types.
			 */
			public static class ListBeanX {
				private String all_cal;
				private String all_complete;
				private String day;
				public String all_punch;

				public String getAll_cal() {
					return all_cal;
				}

				public void setAll_cal(String all_cal) {
					this.all_cal = all_cal;
				}

				public String getAll_complete() {
					return all_complete;
				}

				public void setAll_complete(String all_complete) {
					this.all_complete = all_complete;
				}

				public String getDay() {
					return day;
				}

				public void setDay(String day) {
					this.day = day;
				}
			}
		}

		/**
		 * A year-level summary whose year field names the year; its rows are ListBeanXXX.
		 */
		public static class YearBean {
			/**
			 * max_cal : 100.00
			 * max_val : 20.00
			 * total_complete : 50.00
			 * total_km : 166.20
			 * year : 2017
			 */

			private String max_cal;
			private String max_val;
			private String total_complete;
			private String total_km;
			public String total_punch;
			public String total_time;
			/**
			 * year is text like every other value here; compare it as a string or parse it first.
			 */
			private String year;

			/**
			 * all_cal : 150.00
			 * all_complete : 30.00
			 * day : 2017-01
			 */

			private List<ListBeanXXX> list;

			public String getMax_cal() {
				return max_cal;
			}

			public void setMax_cal(String max_cal) {
				this.max_cal = max_cal;
			}

			public String getMax_val() {
				return max_val;
			}

			public void setMax_val(String max_val) {
				this.max_val = max_val;
			}

			public String getTotal_complete() {
				return total_complete;
			}

			public void setTotal_complete(String total_complete) {
				this.total_complete = total_complete;
			}

			public String getTotal_km() {
				return total_km;
			}

			public void setTotal_km(String total_km) {
				this.total_km = total_km;
			}

			public String getYear() {
				return year;
			}

			public void setYear(String year) {
				this.year = year;
			}

			public List<ListBeanXXX> getList() {
				return list;
			}

			public void setList(List<ListBeanXXX> list) {
				this.list = list;
			}

			/**
			 * One row inside a year; in the sample, day holds only a year and month.
			 */
			public static class ListBeanXXX {
				private String all_cal;
				private String all_complete;
				private String day;

				public String all_punch;
				public String getAll_cal() {
					return all_cal;
				}

				public void setAll_cal(String all_cal) {
					this.all_cal = all_cal;
				}

				public String getAll_complete() {
					return all_complete;
				}

				public void setAll_complete(String all_complete) {
					this.all_complete = all_complete;
				}

				public String getDay() {
					return day;
				}

				public void setDay(String day) {
					this.day = day;
				}
			}
		}
	}
}
