/*
 * Turns form-definition JSON into the case classes of Common_ using Play JSON Reads, one implicit
 * reader per type. Readers are built bottom-up: leaf readers for validations, labels, choices,
 * prices and attachments feed the property readers, which feed the field, screen and logic
 * readers, and formReader combines them all at the end. Each reader refers only to readers
 * declared above it, so the order of the vals matters. An object's vals initialize top to bottom,
 * and a reader moved below its user would still be null when that user is built.
 */
package com.valnelin.forms.utils.json.form

import com.valnelin.forms.utils.json.blocks.common.Common_._
import play.api.libs.functional.syntax._
import play.api.libs.json.Reads._
import play.api.libs.json._

object FormsReaders extends Serializable {

  /**
   * In every combined reader below, read fails with a JsError when its key is missing, and
   * readNullable gives None when the key is missing or null. The builder collects the errors from
   * all failing paths. The paths must match the target's apply parameters in count, order and
   * type; here that is required followed by five optional bounds.
   */
  implicit val validationReads: Reads[Validations] = (
    (JsPath \ "required").read[Boolean] and
      (JsPath \ "max_length").readNullable[Int] and
      (JsPath \ "min_value").readNullable[Int] and
      (JsPath \ "max_value").readNullable[Int] and
      (JsPath \ "min_selection").readNullable[Int] and
      (JsPath \ "max_selection").readNullable[Int]
  )(Validations.apply _)

  implicit val attachmentReader: Reads[CommonAttachment] = (
    (JsPath \ "type").read[String] and
      (JsPath \ "href").read[String]
  )(CommonAttachment.apply _)

  implicit val labelsReader: Reads[Labels] = (
    (JsPath \ "center").readNullable[String] and
      (JsPath \ "left").readNullable[String] and
      (JsPath \ "right").readNullable[String]
  )(Labels.apply _)

  /**
   * id and ref are optional but label is required, so one choice without a label fails the whole
   * choices list and with it the enclosing properties.
   */
  implicit val choiceReader: Reads[Choice] = (
    (JsPath \ "id").readNullable[String] and
      (JsPath \ "ref").readNullable[String] and
      (JsPath \ "label").read[String] and
      (JsPath \ "attachment").readNullable[CommonAttachment](attachmentReader)
  )(Choice.apply _)

  implicit val priceReader: Reads[Price] = (
    (JsPath \ "type").read[String] and
      (JsPath \ "value").read[String]
  )(Price.apply _)

  /**
   * Reads the same keys as propertiesReader except fields, so fields nested inside a group are
   * read without any deeper nesting. The two key lists are kept separately, so adding a shared key
   * means editing both.
   */
  implicit val propertiesInFieldReader: Reads[PropertiesInField] = (
    (JsPath \ "description").readNullable[String] and
      (JsPath \ "structure").readNullable[String] and
      (JsPath \ "separator").readNullable[String] and
      (JsPath \ "start_at_one").readNullable[Boolean] and
      (JsPath \ "labels").readNullable[Labels](labelsReader) and
      (JsPath \ "show_button").readNullable[Boolean] and
      (JsPath \ "hide_marks").readNullable[Boolean] and
      (JsPath \ "button_text").readNullable[String] and
      (JsPath \ "default_country_code").readNullable[String] and
      (JsPath \ "randomize").readNullable[Boolean] and
      (JsPath \ "allow_multiple_selection").readNullable[Boolean] and
      (JsPath \ "allow_other_choice").readNullable[Boolean] and
      (JsPath \ "alphabetical_order").readNullable[Boolean] and
      (JsPath \ "currency").readNullable[String] and
      (JsPath \ "price").readNullable[Price](priceReader) and
      (JsPath \ "supersized").readNullable[Boolean] and
      (JsPath \ "show_labels").readNullable[Boolean] and
      (JsPath \ "choices").readNullable[List[Choice]] and
      (JsPath \ "steps").readNullable[Int] and
      (JsPath \ "shape").readNullable[String]
  )(PropertiesInField.apply _)

  /**
   * Reads fields found inside a group's properties. Unlike fieldReader it uses
   * propertiesInFieldReader, which is what ends the recursion.
   */
  implicit val fieldInPropertyReader: Reads[FieldInProperty] = (
    (JsPath \ "id").read[String] and
      (JsPath \ "title").read[String] and
      (JsPath \ "ref").read[String] and
      (JsPath \ "properties").readNullable[PropertiesInField](propertiesInFieldReader) and
      (JsPath \ "validations").readNullable[Validations] and
      (JsPath \ "attachment").readNullable[CommonAttachment](attachmentReader) and
      (JsPath \ "type").read[String]
  )(FieldInProperty.apply _)

  /**
   * The trailing fields key is read through fieldInPropertyReader, which must be declared above
   * this val.
   */
  implicit val propertiesReader: Reads[Properties] = (
    (JsPath \ "description").readNullable[String] and
      (JsPath \ "structure").readNullable[String] and
      (JsPath \ "separator").readNullable[String] and
      (JsPath \ "start_at_one").readNullable[Boolean] and
      (JsPath \ "labels").readNullable[Labels](labelsReader) and
      (JsPath \ "show_button").readNullable[Boolean] and
      (JsPath \ "hide_marks").readNullable[Boolean] and
      (JsPath \ "button_text").readNullable[String] and
      (JsPath \ "default_country_code").readNullable[String] and
      (JsPath \ "randomize").readNullable[Boolean] and
      (JsPath \ "allow_multiple_selection").readNullable[Boolean] and
      (JsPath \ "allow_other_choice").readNullable[Boolean] and
      (JsPath \ "alphabetical_order").readNullable[Boolean] and
      (JsPath \ "currency").readNullable[String] and
      (JsPath \ "price").readNullable[Price](priceReader) and
      (JsPath \ "supersized").readNullable[Boolean] and
      (JsPath \ "show_labels").readNullable[Boolean] and
      (JsPath \ "choices").readNullable[List[Choice]] and
      (JsPath \ "steps").readNullable[Int] and
      (JsPath \ "shape").readNullable[String] and
      (JsPath \ "fields").readNullable[List[FieldInProperty]]
  )(Properties.apply _)

  /**
   * id, title, ref and type are required, while properties, validations and attachment may be
   * absent.
   */
  implicit val fieldReader: Reads[Field] = (
    (JsPath \ "id").read[String] and
      (JsPath \ "title").read[String] and
      (JsPath \ "ref").read[String] and
      (JsPath \ "properties").readNullable[Properties](propertiesReader) and
      (JsPath \ "validations").readNullable[Validations] and
      (JsPath \ "attachment").readNullable[CommonAttachment](attachmentReader) and
      (JsPath \ "type").read[String]
  )(Field.apply _)

  /**
   * Reads an object with one required href string, so {"href":"x"} gives MetaImage("x").
   */
  implicit val metaImageReader: Reads[MetaImage] =
    (__ \ "href").read[String].map(MetaImage.apply)

  implicit val metaReader: Reads[Meta] = (
    (JsPath \ "allow_indexing").read[Boolean] and
      (JsPath \ "description").readNullable[String] and
      (JsPath \ "image").readNullable[MetaImage](metaImageReader)
  )(Meta.apply _)

  /**
   * Seven keys, meta among them, are mandatory. formReader reads settings with readNullable, but a
   * present settings object that lacks any of these keys still fails the whole form rather than
   * yielding None.
   */
  implicit val settingsReader: Reads[Settings] = (
    (JsPath \ "is_public").read[Boolean] and
      (JsPath \ "is_trial").read[Boolean] and
      (JsPath \ "language").read[String] and
      (JsPath \ "progress_bar").read[String] and
      (JsPath \ "show_progress_bar").read[Boolean] and
      (JsPath \ "show_typeform_branding").read[Boolean] and
      (JsPath \ "meta").read[Meta](metaReader) and
      (JsPath \ "redirect_after_submit_url").readNullable[String] and
      (JsPath \ "google_analytics").readNullable[String] and
      (JsPath \ "facebook_pixel").readNullable[String] and
      (JsPath \ "google_tag_manager").readNullable[String]
  )(Settings.apply _)

  /**
   * properties is required here, unlike on fields.
   */
  implicit val thankYouScreenReader: Reads[ThankYouScreen] = (
    (JsPath \ "ref").read[String] and
      (JsPath \ "title").read[String] and
      (JsPath \ "properties").read[Properties](propertiesReader)
  )(ThankYouScreen.apply _)

  implicit val welcomeScreenReader: Reads[WelcomeScreen] = (
    (JsPath \ "ref").read[String] and
      (JsPath \ "title").read[String] and
      (JsPath \ "properties").read[Properties](propertiesReader)
  )(WelcomeScreen.apply _)

  /**
   * price is read as a Double, so a JSON number parses but a quoted "9.99" fails the read.
   */
  implicit val variableReader: Reads[Variable] = (
    (JsPath \ "price").readNullable[Double] and
      (JsPath \ "other").readNullable[String]
  )(Variable.apply _)

  /**
   * If value is missing or is not a string, the read falls back to the fixed string
   * "true/or/false" instead of failing. For example, {"type":"constant","value":true} holds a
   * boolean, so read[String] fails and the fallback is used.
   */
  implicit val varInLogicConditionsReader: Reads[VarInLogicConditions] = (
    (JsPath \ "type").readNullable[String] and
      (JsPath \ "value").read[String].orElse(Reads.pure("true/or/false"))
  )(VarInLogicConditions.apply _)

  /**
   * vars must be present, though an empty list is accepted.
   */
  implicit val conditionReader: Reads[Condition] = (
    (JsPath \ "op").read[String] and
      (JsPath \ "vars").read[List[VarInLogicConditions]]
  )(Condition.apply _)

  implicit val detailsReader: Reads[Details] = (
    (JsPath \ "type").read[String] and
      (JsPath \ "value").read[String]
  )(Details.apply _)

  /**
   * Expects the details object itself and picks its to key. A missing to key gives To(None), while
   * a malformed to fails the read.
   */
  implicit val toReader: Reads[To] =
    (__ \ "to").readNullable[Details](detailsReader).map(To.apply)

  implicit val targetReader: Reads[Target] =
    (__ \ "target").readNullable[Details](detailsReader).map(Target.apply)

  /**
   * details is read twice, once for each wrapper. When details is absent both are None, and when
   * it is present both are Some, holding Target(None) or To(None) if the inner key is missing.
   * condition is required.
   */
  implicit val actionReader: Reads[ActionInLogic] = (
    (JsPath \ "action").read[String] and
      (JsPath \ "details").readNullable[Target](targetReader) and
      (JsPath \ "details").readNullable[To](toReader) and
      (JsPath \ "condition").read[Condition](conditionReader)
  )(ActionInLogic.apply _)

  /**
   * type, ref and actions are all required, and an empty actions list is accepted.
   */
  implicit val logicReader: Reads[Logic] = (
    (JsPath \ "type").read[String] and
      (JsPath \ "ref").read[String] and
      (JsPath \ "actions").read[List[ActionInLogic]]
  )(Logic.apply _)

  implicit val themeReader: Reads[Theme] =
    (__ \ "href").read[String].map(Theme.apply)

  implicit val workSpaceReader: Reads[Workspace] =
    (__ \ "href").read[String].map(Workspace.apply)

  /**
   * Theme and Workspace each wrap one required href string, while Links wraps display instead.
   */
  implicit val linkReader: Reads[Links] =
    (__ \ "display").read[String].map(Links.apply)

  /**
   * Every top-level key is optional, so {} yields a Form of all None values. A key that is present
   * but malformed still fails the whole read, with errors reported from every failing path.
   */
  implicit val formReader: Reads[Form] = (
    (JsPath \ "id").readNullable[String] and
      (JsPath \ "title").readNullable[String] and
      (JsPath \ "theme").readNullable[Theme](themeReader) and
      (JsPath \ "workspace").readNullable[Workspace](workSpaceReader) and
      (JsPath \ "settings").readNullable[Settings](settingsReader) and
      (JsPath \ "thankyou_screens").readNullable[List[ThankYouScreen]] and
      (JsPath \ "welcome_screens").readNullable[List[WelcomeScreen]] and
      (JsPath \ "fields").readNullable[List[Field]] and
      (JsPath \ "hidden").readNullable[List[String]] and
      (JsPath \ "logic").readNullable[List[Logic]] and
      (JsPath \ "variables").readNullable[Variable](variableReader) and
      (JsPath \ "_links").readNullable[Links](linkReader)
  )(Form.apply _)
}
