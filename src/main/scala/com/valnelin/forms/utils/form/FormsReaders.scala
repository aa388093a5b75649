/*
 * Decodes a form-definition JSON document into the case classes from Common_ using Play JSON's
 * functional builder. Each implicit Reads maps named keys positionally onto a constructor, and
 * formReader pulls in the others through implicit resolution, for example Settings to Meta, Field
 * to Properties to FieldInProperty to PropertiesInField, and Logic to ActionInLogic to Condition.
 * Keys read with read are mandatory: if one is absent or has the wrong type, the whole parse
 * fails. Keys read with readNullable give None when absent or null. Each builder captures the
 * implicit reader it needs when the object initialises, so a reader must be declared above every
 * reader that uses it, because a forward reference would capture null.
 */
package com.valnelin.forms.utils.form

import com.valnelin.forms.utils.blocks.common.Common_._
import play.api.libs.functional.syntax._
import play.api.libs.json.{ JsPath, Reads }

object FormsReaders extends Serializable {

  /**
   * Only "required" is mandatory, so {"required": true, "max_length": 20} gives Validations(true,
   * Some(20), None, None, None, None).
   */
  implicit val validationReads: Reads[Validations] = (
    (JsPath \ "required").read[Boolean] and
    (JsPath \ "max_length").readNullable[Int] and
    (JsPath \ "min_value").readNullable[Int] and
    (JsPath \ "max_value").readNullable[Int] and
    (JsPath \ "min_selection").readNullable[Int] and
    (JsPath \ "max_selection").readNullable[Int])(Validations.apply _)

  implicit val attachmentReader: Reads[CommonAttachment] = (
    (JsPath \ "type").read[String] and
    (JsPath \ "href").read[String]
  )(CommonAttachment.apply _)

  implicit val labelsReader: Reads[Labels] = (
    (JsPath \ "center").read[String] and
    (JsPath \ "left").read[String] and
    (JsPath \ "right").read[String]
  )(Labels.apply _)

  /**
   * "id" and "ref" may be absent, but "label" must be present; a nested "attachment" is decoded by
   * attachmentReader, declared above.
   */
  implicit val choiceReader: Reads[Choice] = (
    (JsPath \ "id").readNullable[String] and
    (JsPath \ "ref").readNullable[String] and
    (JsPath \ "label").read[String] and
    (JsPath \ "attachment").readNullable[CommonAttachment]
  )(Choice.apply _)

  implicit val priceReader: Reads[Price] = (
    (JsPath \ "type").read[String] and
    (JsPath \ "value").read[String]
  )(Price.apply _)

  /**
   * Every key is optional, so an empty object decodes to a PropertiesInField with twenty Nones; a
   * key present with the wrong type, such as "steps": "5", still fails the parse rather than
   * giving None.
   */
  implicit val propertiesInFieldReader: Reads[PropertiesInField] = (
    (JsPath \ "description").readNullable[String] and
    (JsPath \ "structure").readNullable[String] and
    (JsPath \ "separator").readNullable[String] and
    (JsPath \ "start_at_one").readNullable[Boolean] and
    (JsPath \ "labels").readNullable[Labels] and
    (JsPath \ "show_button").readNullable[Boolean] and
    (JsPath \ "hide_marks").readNullable[Boolean] and
    (JsPath \ "button_text").readNullable[String] and
    (JsPath \ "default_country_code").readNullable[String] and
    (JsPath \ "randomize").readNullable[Boolean] and
    (JsPath \ "allow_multiple_selection").readNullable[Boolean] and
    (JsPath \ "allow_other_choice").readNullable[Boolean] and
    (JsPath \ "alphabetical_order").readNullable[Boolean] and
    (JsPath \ "currency").readNullable[String] and
    (JsPath \ "price").readNullable[Price] and
    (JsPath \ "supersized").readNullable[Boolean] and
    (JsPath \ "show_labels").readNullable[Boolean] and
    (JsPath \ "choices").readNullable[List[Choice]] and
    (JsPath \ "steps").readNullable[Int] and
    (JsPath \ "shape").readNullable[String]
  )(PropertiesInField.apply _)

  /**
   * Takes the same keys as fieldReader but reads PropertiesInField, which has no "fields", so
   * nesting stops here: a field inside a group cannot itself hold fields.
   */
  implicit val fieldInPropertyReader: Reads[FieldInProperty] = (
    (JsPath \ "id").read[String] and
    (JsPath \ "title").read[String] and
    (JsPath \ "ref").read[String] and
    (JsPath \ "properties").readNullable[PropertiesInField] and
    (JsPath \ "validations").readNullable[Validations] and
    (JsPath \ "attachment").readNullable[CommonAttachment] and
    (JsPath \ "type").read[String]
  )(FieldInProperty.apply _)

  /**
   * Takes the PropertiesInField keys plus "fields"; the keys must stay in the constructor's
   * parameter order because the builder passes values positionally.
   */
  implicit val propertiesReader: Reads[Properties] = (
    (JsPath \ "description").readNullable[String] and
    (JsPath \ "structure").readNullable[String] and
    (JsPath \ "separator").readNullable[String] and
    (JsPath \ "start_at_one").readNullable[Boolean] and
    (JsPath \ "labels").readNullable[Labels] and
    (JsPath \ "show_button").readNullable[Boolean] and
    (JsPath \ "hide_marks").readNullable[Boolean] and
    (JsPath \ "button_text").readNullable[String] and
    (JsPath \ "default_country_code").readNullable[String] and
    (JsPath \ "randomize").readNullable[Boolean] and
    (JsPath \ "allow_multiple_selection").readNullable[Boolean] and
    (JsPath \ "allow_other_choice").readNullable[Boolean] and
    (JsPath \ "alphabetical_order").readNullable[Boolean] and
    (JsPath \ "currency").readNullable[String] and
    (JsPath \ "price").readNullable[Price] and
    (JsPath \ "supersized").readNullable[Boolean] and
    (JsPath \ "show_labels").readNullable[Boolean] and
    (JsPath \ "choices").readNullable[List[Choice]] and
    (JsPath \ "steps").readNullable[Int] and
    (JsPath \ "shape").readNullable[String] and
    (JsPath \ "fields").readNullable[List[FieldInProperty]]
  )(Properties.apply _)

  /**
   * "id", "title", "ref" and "type" are required, so one field lacking any of them fails the whole
   * form, since formReader reads "fields" with read.
   */
  implicit val fieldReader: Reads[Field] = (
    (JsPath \ "id").read[String] and
    (JsPath \ "title").read[String] and
    (JsPath \ "ref").read[String] and
    (JsPath \ "properties").readNullable[Properties] and
    (JsPath \ "validations").readNullable[Validations] and
    (JsPath \ "attachment").readNullable[CommonAttachment] and
    (JsPath \ "type").read[String]
  )(Field.apply _)

  implicit val metaReader: Reads[Meta] = (
    (JsPath \ "allow_indexing").read[Boolean] and
    (JsPath \ "description").readNullable[String] and
    (JsPath \ "image").readNullable[String]
  )(Meta.apply _)

  /**
   * "meta" is mandatory and decoded by metaReader, which is why metaReader sits above this reader.
   */
  implicit val settingsReader: Reads[Settings] = (
    (JsPath \ "is_public").read[Boolean] and
    (JsPath \ "is_trial").read[Boolean] and
    (JsPath \ "language").read[String] and
    (JsPath \ "progress_bar").read[String] and
    (JsPath \ "show_progress_bar").read[Boolean] and
    (JsPath \ "show_typeform_branding").read[Boolean] and
    (JsPath \ "meta").read[Meta] and
    (JsPath \ "redirect_after_submit_url").readNullable[String] and
    (JsPath \ "google_analytics").readNullable[String] and
    (JsPath \ "facebook_pixel").readNullable[String] and
    (JsPath \ "google_tag_manager").readNullable[String]
  )(Settings.apply _)

  /**
   * Unlike fields, screens require "properties", which is decoded with the full Properties reader,
   * including any nested "fields".
   */
  implicit val thankYouScreenReader: Reads[ThankYouScreen] = (
    (JsPath \ "ref").read[String] and
    (JsPath \ "title").read[String] and
    (JsPath \ "properties").read[Properties]
  )(ThankYouScreen.apply _)

  implicit val welcomeScreenReader: Reads[WelcomeScreen] = (
    (JsPath \ "ref").read[String] and
    (JsPath \ "title").read[String] and
    (JsPath \ "properties").read[Properties]
  )(WelcomeScreen.apply _)

  /**
   * If "variables" is present but lacks an integer "price", formReader's readNullable reports an
   * error instead of giving None.
   */
  implicit val variableReader: Reads[Variable] = (
    (JsPath \ "price").read[Int] and
    (JsPath \ "other").readNullable[String]
  )(Variable.apply _)

  // A missing or non-string "value" falls back to a placeholder text
  implicit val varInLogicConditionsReader: Reads[VarInLogicConditions] = (
    (JsPath \ "type").read[String] and
      (JsPath \ "value").read[String].orElse(Reads.pure("true/or/false"))
  )(VarInLogicConditions.apply _)

  /**
   * "vars" is decoded element by element, and a single element without a string "type" fails the
   * whole condition.
   */
  implicit val conditionReader: Reads[Condition] = (
    (JsPath \ "op").read[String] and
    (JsPath \ "vars").read[List[VarInLogicConditions]]
  )(Condition.apply _)

  /**
   * The nested "details"/"to" object is flattened, so {"details": {"to": {"type": "field",
   * "value": "abc"}}} supplies "field" and "abc" as the second and third constructor arguments.
   */
  implicit val actionReader: Reads[ActionInLogic] = (
    (JsPath \ "action").read[String] and
    (JsPath \ "details" \ "to" \ "type").read[String] and
    (JsPath \ "details" \ "to" \ "value").read[String] and
    (JsPath \ "condition").read[Condition]
  )(ActionInLogic.apply _)

  /**
   * "actions" is required, but an empty list decodes to an empty List.
   */
  implicit val logicReader: Reads[Logic] = (
    (JsPath \ "type").read[String] and
    (JsPath \ "ref").read[String] and
    (JsPath \ "actions").read[List[ActionInLogic]]
  )(Logic.apply _)

  /**
   * Entry point for a whole form: "theme", "workspace" and "_links" are each reduced to one
   * string, "settings" and "fields" are required, and screens, hidden, logic and variables may be
   * absent.
   */
  implicit val formReader: Reads[Form] = (
    (JsPath \ "id").read[String] and
    (JsPath \ "title").read[String] and
    (JsPath \ "theme" \ "href").read[String] and
    (JsPath \ "workspace" \ "href").read[String] and
    (JsPath \ "settings").read[Settings] and
    (JsPath \ "thankyou_screens").readNullable[List[ThankYouScreen]] and
    (JsPath \ "welcome_screens").readNullable[List[WelcomeScreen]] and
    (JsPath \ "fields").read[List[Field]] and
    (JsPath \ "hidden").readNullable[List[String]] and
    (JsPath \ "logic").readNullable[List[Logic]] and
    (JsPath \ "variables").readNullable[Variable] and
    (JsPath \ "_links" \ "display").read[String]
  )(Form.apply _)

}
