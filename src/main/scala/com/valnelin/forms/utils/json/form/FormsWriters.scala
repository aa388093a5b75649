/*
 * Turns the form model from Common_ into JSON: each implicit Writes maps one case class to a JSON
 * object with snake_case keys. Writers for outer types such as Form, Field and Logic reach the
 * writers for inner types such as Settings, Properties and Condition through implicit lookup.
 * Optional members go through writeNullable, so a None drops its key instead of writing null.
 * Nested writers are declared above the writers that use them, because each builder captures its
 * nested Writes from the object's vals as it is built, and a val not yet initialised is still
 * null.
 */
package com.valnelin.forms.utils.json.form

import com.valnelin.forms.utils.json.blocks.common.Common_._
import play.api.libs.functional.syntax._
import play.api.libs.json.{JsPath, Writes}

object FormsWriters extends Serializable {

  /**
   * Keys bind to the unapply tuple by position, so each chain must follow its case class's field
   * order, and swapping two fields of the same type would silently swap their keys. For example,
   * Validations(true, Some(100), None, None, None, None) writes
   * {"required":true,"max_length":100}.
   */
  implicit val validationsWriter: Writes[Validations] = (
    (JsPath \ "required").write[Boolean] and
      (JsPath \ "max_length").writeNullable[Int] and
      (JsPath \ "min_value").writeNullable[Int] and
      (JsPath \ "max_value").writeNullable[Int] and
      (JsPath \ "min_selection").writeNullable[Int] and
      (JsPath \ "max_selection").writeNullable[Int]
    )(unlift(Validations.unapply _))

  /**
   * Both keys are always written; neither is optional.
   */
  implicit val attachmentWriter: Writes[CommonAttachment] = (
    (JsPath \ "type").write[String] and
      (JsPath \ "href").write[String]
    )(unlift(CommonAttachment.unapply _))

  /**
   * A Labels with all three members None writes {}, which still appears as "labels": {} when the
   * enclosing Option is Some.
   */
  implicit val labelsWriter: Writes[Labels] = (
    (JsPath \ "center").writeNullable[String] and
      (JsPath \ "left").writeNullable[String] and
      (JsPath \ "right").writeNullable[String]
    )(unlift(Labels.unapply _))

  implicit val priceWriter: Writes[Price] = (
    (JsPath \ "type").write[String] and
      (JsPath \ "value").write[String]
    )(unlift(Price.unapply _))

  /**
   * The attachment reuses attachmentWriter above, so a choice image nests as "attachment":
   * {"type": ..., "href": ...}.
   */
  implicit val choiceWriter: Writes[Choice] = (
    (JsPath \ "id").writeNullable[String] and
      (JsPath \ "ref").writeNullable[String] and
      (JsPath \ "label").write[String] and
      (JsPath \ "attachment").writeNullable[CommonAttachment]
    )(unlift(Choice.unapply _))

  /**
   * Same twenty keys as Properties below, but without "fields", so fields nested inside a group
   * cannot nest further.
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
    )(unlift(PropertiesInField.unapply _))

  /**
   * Same JSON shape as Field, but its properties use PropertiesInField, which is what stops the
   * recursion at one level.
   */
  implicit val fieldInPropertyWriter: Writes[FieldInProperty] = (
    (JsPath \ "id").write[String] and
      (JsPath \ "title").write[String] and
      (JsPath \ "ref").write[String] and
      (JsPath \ "properties").writeNullable[PropertiesInField] and
      (JsPath \ "validations").writeNullable[Validations] and
      (JsPath \ "attachment").writeNullable[CommonAttachment] and
      (JsPath \ "type").write[String]
    )(unlift(FieldInProperty.unapply _))

  /**
   * Adds "fields" on top of the PropertiesInField keys, for a total of 21 parts; play's functional
   * builder combines at most 22, so there is room for only one more key here.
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
    )(unlift(Properties.unapply _))

  /**
   * Used for top-level form fields; id, title, ref and type are always present.
   */
  implicit val fieldWriter: Writes[Field] = (
    (JsPath \ "id").write[String] and
      (JsPath \ "title").write[String] and
      (JsPath \ "ref").write[String] and
      (JsPath \ "properties").writeNullable[Properties] and
      (JsPath \ "validations").writeNullable[Validations] and
      (JsPath \ "attachment").writeNullable[CommonAttachment] and
      (JsPath \ "type").write[String]
    )(unlift(Field.unapply _))

  /**
   * The model's url member is written under the key "href".
   */
  implicit val metaImageWriter: Writes[MetaImage] = (JsPath \ "href").write[String].contramap(_.url)

  implicit val metaWriter: Writes[Meta] = (
    (JsPath \ "allow_indexing").write[Boolean] and
      (JsPath \ "description").writeNullable[String] and
      (JsPath \ "image").writeNullable[MetaImage]
    )(unlift(Meta.unapply _))

  /**
   * Meta is written with write rather than writeNullable, so "meta" is always present even when
   * its description and image are absent.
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
    )(unlift(Settings.unapply _))

  /**
   * Uses the full Properties writer, so a screen's properties may carry "fields" and always appear
   * in the output.
   */
  implicit val thankYouScreenWriter: Writes[ThankYouScreen] = (
    (JsPath \ "ref").write[String] and
      (JsPath \ "title").write[String] and
      (JsPath \ "properties").write[Properties]
    )(unlift(ThankYouScreen.unapply _))

  implicit val welcomeScreenWriter: Writes[WelcomeScreen] = (
    (JsPath \ "ref").write[String] and
      (JsPath \ "title").write[String] and
      (JsPath \ "properties").write[Properties]
    )(unlift(WelcomeScreen.unapply _))

  /**
   * Price is written as a JSON number, so Some(9.5) gives "price": 9.5.
   */
  implicit val variableWriter: Writes[Variable] = (
    (JsPath \ "price").writeNullable[Double] and
      (JsPath \ "other").writeNullable[String]
    )(unlift(Variable.unapply _))

  /**
   * Only type may be omitted; value is always written.
   */
  implicit val varInLogicConditionsWriter: Writes[VarInLogicConditions] = (
    (JsPath \ "type").writeNullable[String] and
      (JsPath \ "value").write[String]
    )(unlift(VarInLogicConditions.unapply _))

  /**
   * vars is always written, and an empty list gives "vars": [].
   */
  implicit val conditionWriter: Writes[Condition] = (
    (JsPath \ "op").write[String] and
      (JsPath \ "vars").write[List[VarInLogicConditions]]
    )(unlift(Condition.unapply _))

  implicit val detailsWriter: Writes[Details] = (
    (JsPath \ "type").write[String] and
      (JsPath \ "value").write[String]
    )(unlift(Details.unapply _))

  /**
   * A To whose details is None writes {} rather than nothing.
   */
  implicit val toWriter: Writes[To] = (JsPath \ "to").writeNullable[Details].contramap(_.details)

  /**
   * Like toWriter, a Target with no details writes {}.
   */
  implicit val targetWriter: Writes[Target] = (JsPath \ "target").writeNullable[Details].contramap(_.details)

  /**
   * Target and To are both placed at the "details" path, each wrapping its Details under its own
   * inner key ("target" or "to"). A None contributes nothing.
   */
  implicit val actionInLogicWriter: Writes[ActionInLogic] = (
    (JsPath \ "action").write[String] and
      (JsPath \ "details").writeNullable[Target] and
      (JsPath \ "details").writeNullable[To] and
      (JsPath \ "condition").write[Condition]
    )(unlift(ActionInLogic.unapply _))

  /**
   * Each action goes through actionInLogicWriter, so an action's details and condition nest inside
   * every entry of "actions".
   */
  implicit val logicWriter: Writes[Logic] = (
    (JsPath \ "type").write[String] and
      (JsPath \ "ref").write[String] and
      (JsPath \ "actions").write[List[ActionInLogic]]
    )(unlift(Logic.unapply _))

  /**
   * A theme nests as "theme": {"href": href} inside the form.
   */
  implicit val themeWriter: Writes[Theme] = (JsPath \ "href").write[String].contramap(_.href)

  /**
   * Nests inside the form as "workspace": {"href": ...}, the same shape as the theme.
   */
  implicit val workSpaceWriter: Writes[Workspace] = (JsPath \ "href").write[String].contramap(_.href)

  /**
   * The Links member _links is written under "display", so the form gets "_links": {"display":
   * ...}.
   */
  implicit val linksWriter: Writes[Links] = (JsPath \ "display").write[String].contramap(_._links)

  /**
   * Every key is optional, so a Form with all members None writes {}. This is the outermost
   * writer, and it draws on every writer above it.
   */
  implicit val formWriter: Writes[Form] = (
    (JsPath \ "id").writeNullable[String] and
      (JsPath \ "title").writeNullable[String] and
      (JsPath \ "theme").writeNullable[Theme] and
      (JsPath \ "workspace").writeNullable[Workspace] and
      (JsPath \ "settings").writeNullable[Settings] and
      (JsPath \ "thankyou_screens").writeNullable[List[ThankYouScreen]] and
      (JsPath \ "welcome_screens").writeNullable[List[WelcomeScreen]] and
      (JsPath \ "fields").writeNullable[List[Field]] and
      (JsPath \ "hidden").writeNullable[List[String]] and
      (JsPath \ "logic").writeNullable[List[Logic]] and
      (JsPath \ "variables").writeNullable[Variable] and
      (JsPath \ "_links").writeNullable[Links]
    )(unlift(Form.unapply _))
}
