/*
 * Pairs a security question with its answer, either of which may be null.
 */
package valrara.cms.base.models

data class SecurityQuestionBody(val question: String?, val answer: String?)
