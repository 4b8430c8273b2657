/*
 * Wraps an ApiResult with a QuestionData holding one URL string. QuestionData is an inner,
 * non-static class, so creating it needs an enclosing QuestionEntryResponse instance.
 */
package unnamed;

public class QuestionEntryResponse extends ApiResult{
	private QuestionData data;
	
	public class QuestionData{
		private String questionH5Url;

		public String getQuestionH5Url() {
			return questionH5Url;
		}

		public void setQuestionH5Url(String questionH5Url) {
			this.questionH5Url = questionH5Url;
		}
		
	}

	public QuestionData getData() {
		return data;
	}

	public void setData(QuestionData data) {
		this.data = data;
	}
}
