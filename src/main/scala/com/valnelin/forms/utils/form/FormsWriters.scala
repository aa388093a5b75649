/*
 * Converts the form model from Common_ into Play JSON through implicit Writes. Each writer uses
 * the functional builder: one JsPath writer per JSON key, joined with `and` and fed by `unlift` of
 * the case class's `unapply`. The builder parts must follow the class's constructor order, because
 * `unapply` returns its members in that order. Optional members use `writeNullable`, which leaves
 * the key out when the value is None rather than writing null. Writers nest: the form writer
 * relies on settings, field, screen and logic writers, which in turn rely on the small writers
 * declared first.
 */
package com.valnelin.forms.utils.form

import com.valnelin.forms.utils.blocks.common.Common_._
import play.api.libs.functional.syntax._
import play.api.libs.json.{JsPath, Writes}

/**
 * Each implicit val captures the writers it uses at the moment it is built. Every writer is
 * therefore declared below the writers it depends on. Moving one above a dependency would capture
 * that dependency before it is initialised.
 */
object FormsWriters extends Serializable {

  /**
   * Only "required" always appears. For example, Validations(true, Some(50), None, None, None,
   * None) writes {"required":true,"max_length":50}.
   */
  implicit val validationsWriter: Writes[Validations] = (
    (JsPath \ "required").write[Boolean] and
      (JsPath \ "max_length").writeNullable[Int] and
      (JsPath \ "min_value").writeNullable[Int] and
      (JsPath \ "max_value").writeNullable[Int] and
      (JsPath \ "min_selection").writeNullable[Int] and
      (JsPath \ "max_selection").writeNullable[Int]
    )(unlift(Validations.unapply))

  implicit val attachmentWriter: Writes[CommonAttachment] = (
    (JsPath \ "type").write[String] and
      (JsPath \ "href").write[String]
    )(unlift(CommonAttachment.unapply))

  implicit val labelsWriter: Writes[Labels] = (
    (JsPath \ "center").write[String] and
      (JsPath \ "left").write[String] and
      (JsPath \ "right").write[String]
    )(unlift(Labels.unapply))

  implicit val priceWriter: Writes[Price] = (
    (JsPath \ "type").write[String] and
    (JsPath \ "value").write[String]
  )(unlift(Price.unapply))

  /**
   * "label" is always written, while id, ref and attachment may be left out. The attachment is
   * written with attachmentWriter, so that writer must stay declared above this one.
   */
  implicit val choiceWriter: Writes[Choice] = (
    (JsPath \ "id").writeNullable[String] and
      (JsPath \ "ref").writeNullable[String] and
      (JsPath \ "label").write[String] and
      (JsPath \ "attachment").writeNullable[CommonAttachment]
    )(unlift(Choice.unapply))

  /**
   * Writes the same twenty keys as propertiesWriter except "fields". Because FieldInProperty uses
   * this type, a field nested inside a group cannot carry fields of its own, which ends the
   * recursion. The builder accepts at most 22 parts.
   */
  implicit val propertiesInFieldWriter: Writes[PropertiesInField] = (
    (JsPath \ "description").writeNullable[String] and
      (JsPath \ "structure").writeNullable[String] and
      (JsPath \ "separator").writeNullable[String] and
      (JsPath \ "start_at_one").writeNullable[Boolean] and
      (JsPath \ "labels").writeNullable[Labels] and
      (JsPath \ "show_button").writeNullable[Boolean] and
      (JsPath \ "hide_marks").writeNullable[Boolean] and
      (JsPath \ "button_text").writeNullable[String] and
      (JsPath \ "default_country_code").writeNullable[String] and
      (JsPath \ "randomize").writeNullable[Boolean] and
      (JsPath \ "allow_multiple_selection").writeNullable[Boolean] and
      (JsPath \ "allow_other_choice").writeNullable[Boolean] and
      (JsPath \ "alphabetical_order").writeNullable[Boolean] and
      (JsPath \ "currency").writeNullable[String] and
      (JsPath \ "price").writeNullable[Price] and
      (JsPath \ "supersized").writeNullable[Boolean] and
      (JsPath \ "show_labels").writeNullable[Boolean] and
      (JsPath \ "choices").writeNullable[List[Choice]] and
      (JsPath \ "steps").writeNullable[Int] and
      (JsPath \ "shape").writeNullable[String]
    )(unlift(PropertiesInField.unapply))

  /**
   * Mirrors fieldWriter, except that "properties" uses PropertiesInField rather than Properties.
   * This is the inner level of the nesting between fields and properties.
   */
  implicit val fieldInPropertyWriter: Writes[FieldInProperty] = (
    (JsPath \ "id").write[String] and
      (JsPath \ "title").write[String] and
      (JsPath \ "ref").write[String] and
      (JsPath \ "properties").writeNullable[PropertiesInField] and
      (JsPath \ "validations").writeNullable[Validations] and
      (JsPath \ "attachment").writeNullable[CommonAttachment] and
      (JsPath \ "type").write[String]
    )(unlift(FieldInProperty.unapply))

  /**
   * Uses 21 builder parts, one short of the builder's limit of 22, so there is room for only one
   * more key. The final "fields" entry writes nested fields with fieldInPropertyWriter.
   */
  implicit val propertiesWriter: Writes[Properties] = (
    (JsPath \ "description").writeNullable[String] and
      (JsPath \ "structure").writeNullable[String] and
      (JsPath \ "separator").writeNullable[String] and
      (JsPath \ "start_at_one").writeNullable[Boolean] and
      (JsPath \ "labels").writeNullable[Labels] and
      (JsPath \ "show_button").writeNullable[Boolean] and
      (JsPath \ "hide_marks").writeNullable[Boolean] and
      (JsPath \ "button_text").writeNullable[String] and
      (JsPath \ "default_country_code").writeNullable[String] and
      (JsPath \ "randomize").writeNullable[Boolean] and
      (JsPath \ "allow_multiple_selection").writeNullable[Boolean] and
      (JsPath \ "allow_other_choice").writeNullable[Boolean] and
      (JsPath \ "alphabetical_order").writeNullable[Boolean] and
      (JsPath \ "currency").writeNullable[String] and
      (JsPath \ "price").writeNullable[Price] and
      (JsPath \ "supersized").writeNullable[Boolean] and
      (JsPath \ "show_labels").writeNullable[Boolean] and
      (JsPath \ "choices").writeNullable[List[Choice]] and
      (JsPath \ "steps").writeNullable[Int] and
      (JsPath \ "shape").writeNullable[String] and
      (JsPath \ "fields").writeNullable[List[FieldInProperty]]
    )(unlift(Properties.unapply))

  /**
   * Writes the top-level fields of a form. Its "properties" may contain nested "fields", which are
   * written one level deep.
   */
  implicit val fieldWriter: Writes[Field] = (
    (JsPath \ "id").write[String] and
      (JsPath \ "title").write[String] and
      (JsPath \ "ref").write[String] and
      (JsPath \ "properties").writeNullable[Properties] and
      (JsPath \ "validations").writeNullable[Validations] and
      (JsPath \ "attachment").writeNullable[CommonAttachment] and
      (JsPath \ "type").write[String]
    )(unlift(Field.unapply))

  /**
   * "allow_indexing" is always written; a missing description or image drops that key.
   */
  implicit val metaWriter: Writes[Meta] = (
    (JsPath \ "allow_indexing").write[Boolean] and
      (JsPath \ "description").writeNullable[String] and
      (JsPath \ "image").writeNullable[String]
    )(unlift(Meta.unapply))

  /**
   * "meta" is written with `write` rather than `writeNullable`, so every Settings carries a Meta
   * object, written by metaWriter. The four tracking and redirect keys appear only when they are
   * Some.
   */
  implicit val settingsWriter: Writes[Settings] = (
    (JsPath \ "is_public").write[Boolean] and
      (JsPath \ "is_trial").write[Boolean] and
      (JsPath \ "language").write[String] and
      (JsPath \ "progress_bar").write[String] and
      (JsPath \ "show_progress_bar").write[Boolean] and
      (JsPath \ "show_typeform_branding").write[Boolean] and
      (JsPath \ "meta").write[Meta] and
      (JsPath \ "redirect_after_submit_url").writeNullable[String] and
      (JsPath \ "google_analytics").writeNullable[String] and
      (JsPath \ "facebook_pixel").writeNullable[String] and
      (JsPath \ "google_tag_manager").writeNullable[String]
    )(unlift(Settings.unapply))

  /**
   * Here "properties" is mandatory and uses the full Properties writer, so a screen's properties
   * may include "fields". WelcomeScreen below has the same shape.
   */
  implicit val thankYouScreenWriter: Writes[ThankYouScreen] = (
    (JsPath \ "ref").write[String] and
      (JsPath \ "title").write[String] and
      (JsPath \ "properties").write[Properties]
    )(unlift(ThankYouScreen.unapply))

  implicit val welcomeScreenWriter: Writes[WelcomeScreen] = (
    (JsPath \ "ref").write[String] and
      (JsPath \ "title").write[String] and
      (JsPath \ "properties").write[Properties]
    )(unlift(WelcomeScreen.unapply))

  /**
   * "price" is always written as a JSON number; "other" is omitted when None.
   */
  implicit val variableWriter: Writes[Variable] = (
    (JsPath \ "price").write[Int] and
      (JsPath \ "other").writeNullable[String]
    )(unlift(Variable.unapply))

  implicit val varInLogicConditionsWriter: Writes[VarInLogicConditions] = (
    (JsPath \ "type").write[String] and
      (JsPath \ "value").write[String]
    )(unlift(VarInLogicConditions.unapply))

  /**
   * "vars" is always written as an array, so an empty list comes out as [].
   */
  implicit val conditionWriter: Writes[Condition] = (
    (JsPath \ "op").write[String] and
      (JsPath \ "vars").write[List[VarInLogicConditions]]
    )(unlift(Condition.unapply))

  /**
   * The second and third members go to nested paths, and the builder deep-merges them into one
   * "details" object. For example, ("jump", "field", "q2", c) writes
   * {"action":"jump","details":{"to":{"type":"field","value":"q2"}},"condition":…}, with c written
   * by conditionWriter.
   */
  implicit val actionInLogicWriter: Writes[ActionInLogic] = (
    (JsPath \ "action").write[String] and
      (JsPath \ "details" \ "to" \ "type").write[String] and
      (JsPath \ "details" \ "to" \ "value").write[String] and
      (JsPath \ "condition").write[Condition]
    )(unlift(ActionInLogic.unapply))

  /**
   * All three keys are always written; "actions" uses actionInLogicWriter for each element in list
   * order.
   */
  implicit val logicWriter: Writes[Logic] = (
    (JsPath \ "type").write[String] and
      (JsPath \ "ref").write[String] and
      (JsPath \ "actions").write[List[ActionInLogic]]
    )(unlift(Logic.unapply))

  /**
   * "settings", "fields" and "_links" are always written, and an empty field list comes out as [].
   * theme and workspace are written under "href" and links under "_links"/"display", as read.
   */
  implicit val formWriter: Writes[Form] = (
    (JsPath \ "id").write[String] and
      (JsPath \ "title").write[String] and
      (JsPath \ "theme" \ "href").write[String] and
      (JsPath \ "workspace" \ "href").write[String] and
      (JsPath \ "settings").write[Settings] and
      (JsPath \ "thankyou_screens").writeNullable[List[ThankYouScreen]] and
      (JsPath \ "welcome_screens").writeNullable[List[WelcomeScreen]] and
      (JsPath \ "fields").write[List[Field]] and
      (JsPath \ "hidden").writeNullable[List[String]] and
      (JsPath \ "logic").writeNullable[List[Logic]] and
      (JsPath \ "variables").writeNullable[Variable] and
      (JsPath \ "_links" \ "display").write[String]
    )(unlift(Form.unapply))

}
