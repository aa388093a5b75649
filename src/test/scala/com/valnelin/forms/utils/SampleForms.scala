/*
 * Supplies one form as JSON text and the texts both models are expected to collect from it, so the
 * strict and lenient tests assert on the same input. Tests parse survey with a model's formReader
 * and compare getAllTextAndBlockType with surveyTexts, or with its third column for getAllText.
 * The expected list fixes the collection order: welcome screens, then each field with a group's
 * nested fields right after the group, then thank-you screens.
 */
package com.valnelin.forms.utils

/**
 * Form JSON shared by the tests: readable by both models, with every block: welcome and thank-you
 * screens, a choice field with validations, a group with two nested fields, logic with a jump,
 * hidden, variables, theme, workspace and _links.
 */
object SampleForms {

  /**
   * Every key either model reads is present, so the strict reader succeeds too. The nested number
   * field has no properties, so only its title is expected. Nested entries get "group-" before
   * their type, and choice labels are keyed by list index, as "0-label" and "1-label". The
   * thank-you screen is expected as title, button, description, while the welcome screen comes as
   * title, description, button.
   */
  val survey: String =
    """{
      |  "id": "f1", "title": "Survey",
      |  "theme": {"href": "t"}, "workspace": {"href": "w"}, "_links": {"display": "d"},
      |  "settings": {"is_public": true, "is_trial": false, "language": "en", "progress_bar": "proportion",
      |    "show_progress_bar": true, "show_typeform_branding": false, "meta": {"allow_indexing": false}},
      |  "welcome_screens": [{"ref": "w1", "title": "Hello", "properties": {"description": "Intro", "button_text": "Go"}}],
      |  "fields": [
      |    {"id": "q1", "title": "Colour?", "ref": "colour", "type": "multiple_choice",
      |     "properties": {"supersized": true, "choices": [{"label": "Red"}, {"label": "Blue"}]},
      |     "validations": {"required": true, "max_selection": 1}},
      |    {"id": "q2", "title": "About you", "ref": "about", "type": "group", "properties": {"fields": [
      |      {"id": "q2a", "title": "Age?", "ref": "age", "type": "number"},
      |      {"id": "q2b", "title": "City?", "ref": "city", "type": "dropdown",
      |       "properties": {"description": "Pick one", "supersized": true, "choices": [{"label": "Rome"}]}}]}}],
      |  "thankyou_screens": [{"ref": "t1", "title": "Thanks", "properties": {"description": "Bye", "button_text": "Again"}}],
      |  "logic": [{"type": "field", "ref": "colour", "actions": [{"action": "jump", "details": {"to": {"type": "field", "value": "about"}},
      |    "condition": {"op": "is", "vars": [{"type": "field", "value": "colour"}, {"type": "choice", "value": "Red"}]}}]}],
      |  "hidden": ["source"], "variables": {"price": 10, "other": "none"}
      |}""".stripMargin

  /** The texts both FormFunctions collect from the survey, in order. */
  val surveyTexts: List[List[String]] = List(
    List("welcome_screens", "title", "Hello"),
    List("welcome_screens", "description", "Intro"),
    List("welcome_screens", "button", "Go"),
    List("multiple_choice", "title", "Colour?"),
    List("multiple_choice", "0-label", "Red"),
    List("multiple_choice", "1-label", "Blue"),
    List("group", "title", "About you"),
    List("group-number", "title", "Age?"),
    List("group-dropdown", "title", "City?"),
    List("group-dropdown", "description", "Pick one"),
    List("group-dropdown", "0-label", "Rome"),
    List("thankyou_screens", "title", "Thanks"),
    List("thankyou_screens", "button", "Again"),
    List("thankyou_screens", "description", "Bye"))
}
