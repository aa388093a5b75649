/*
 * Holds the immutable data model of a form: fields, welcome and thank-you screens, settings,
 * branching logic and the small value types they nest. Form is the root and holds lists of Field,
 * ThankYouScreen, WelcomeScreen and Logic, along with Settings, Theme, Workspace, Variable and
 * Links. A Field's Properties may hold FieldInProperty entries, but their PropertiesInField has no
 * fields member, so field nesting stops one level down. There is no shared state and no call
 * order; each type carries values and renders them through its own toString, which uses
 * stripMargin.
 */
package com.valnelin.forms.utils.json.blocks.common

/**
 * The object only groups the case classes as a namespace, so other code refers to them as
 * Common_.Form, Common_.Field and so on.
 */
object Common_ extends Serializable {

  /**
   * A plain reference to a field by its id, title and ref, with all three required.
   */
  case class CommonToField(
    id: String,
    title: String,
    ref: String) {
    override def toString: String =
      s"""id: $id
         | title : $title
         | ref : $ref
         | """.stripMargin
  }

  /**
   * The member is written as `type` in backticks because type is a reserved word in Scala, and the
   * same applies wherever this member appears below.
   */
  case class CommonAttachment(
    `type`: String,
    href: String) {
    override def toString: String =
      s"""image: ${`type`}
         | href : $href
         | """.stripMargin
  }

  /**
   * Each label is optional, and the printed order is left, center, right, not the constructor
   * order. For example, Labels(Some("Bad"), None, Some("Good")) renders as "left:None", "center :
   * Some(Bad)", "right : Some(Good)", then a line holding one space.
   */
  case class Labels(
    center: Option[String],
    left: Option[String],
    right: Option[String]) {
    /**
     * Interpolating an Option calls its toString, so absent values appear as None, not as an empty
     * string.
     */
    override def toString: String =
      s"""left:$left
         |center : $center
         |right : $right
         | """.stripMargin
  }

  /**
   * The closing line of this literal has no margin bar, so stripMargin keeps its leading spaces in
   * the result.
   */
  case class Theme(href: String) {
    override def toString: String =
      s"""href:$href
      """.stripMargin
  }

  case class Links(_links: String) {
    override def toString: String =
      s"""href:${_links}
      """.stripMargin
  }

  case class Workspace(href: String) {
    override def toString: String =
      s"""href:$href
      """.stripMargin
  }

  /**
   * Only required is mandatory, and every bound is an optional Int. Validations(true, Some(20),
   * None, None, None, None) prints required:true, then max_length : Some(20), then None for the
   * four other bounds.
   */
  case class Validations(
    required: Boolean,
    max_length: Option[Int],
    min_value: Option[Int],
    max_value: Option[Int],
    min_selection: Option[Int],
    max_selection: Option[Int]) {
    override def toString: String =
      s"""required:$required
         |max_length : $max_length
         |min_value : $min_value
         |max_value : $max_value
         |min_selection : $min_selection
         |max_selection : $max_selection
         | """.stripMargin
  }

  /**
   * value is held as a String, not a number, so any arithmetic on a price must parse it first.
   */
  case class Price(
    `type`: String,
    value: String
  ) {
    override def toString: String =
      s"""id : ${`type`}
         | value : $value
         | """.stripMargin
  }

  /**
   * All members are optional, so one type can describe many kinds of field. The fields list holds
   * FieldInProperty, and their PropertiesInField lacks this fields member, which keeps nesting
   * from going deeper than one level.
   */
  case class Properties(
    description: Option[String],
    structure: Option[String],
    separator: Option[String],
    start_at_one: Option[Boolean],
    labels: Option[Labels],
    show_button: Option[Boolean],
    hide_marks: Option[Boolean],
    button_text: Option[String],
    default_country_code: Option[String],
    randomize: Option[Boolean],
    allow_multiple_selection: Option[Boolean],
    allow_other_choice: Option[Boolean],
    alphabetical_order: Option[Boolean],
    currency: Option[String],
    price: Option[Price],
    supersized: Option[Boolean],
    show_labels: Option[Boolean],
    choices: Option[List[Choice]],
    steps: Option[Int],
    shape: Option[String],
    fields: Option[List[FieldInProperty]]
  ) {
    override def toString: String =
    s""" description: $description
         | structure : $structure
         | separator : $separator
         | start_at_one : $start_at_one
         | labels : $labels
         | show_button : $show_button
         | hide_marks : $hide_marks
         | button_text : $button_text
         | default_country_code : $default_country_code
         | randomize : $randomize
         | allow_multiple_selection : $allow_multiple_selection
         | allow_other_choice : $allow_other_choice
         | alphabetical_order : $alphabetical_order
         | currency : $currency
         | price : $price
         | super_sized : $supersized
         | show_labels : $show_labels
         | choices : $choices
         | steps : $steps
         | shape : $shape
         | fields : $fields
         | """.stripMargin
  }

  /**
   * Being sealed, FieldCore can only be extended in this file, by Field and FieldInProperty. Code
   * that matches on a FieldCore therefore covers every case with those two.
   */
  sealed trait FieldCore extends Serializable {
    val id: String
    val title: String
    val ref: String
    val validations: Option[Validations]
    val attachment: Option[CommonAttachment]
    val `type`: String
  }

  /**
   * This is the nested form of a field, found in Properties.fields. It differs from Field only in
   * carrying PropertiesInField.
   */
  case class FieldInProperty(
    id: String,
    title: String,
    ref: String,
    properties: Option[PropertiesInField],
    validations: Option[Validations],
    attachment: Option[CommonAttachment],
    `type`: String
  ) extends FieldCore {
    override def toString: String =
    s""" id: $id
         | title : $title
         | ref : $ref
         | properties : $properties
         | validations : $validations
         | attchment : $attachment
         | type : ${`type`}
         |""".stripMargin
  }

  /**
   * This is the top-level field form held in Form.fields. Its Properties may contain nested
   * FieldInProperty entries.
   */
  case class Field(
    id: String,
    title: String,
    ref: String,
    properties: Option[Properties],
    validations: Option[Validations],
    attachment: Option[CommonAttachment],
    `type`: String
  ) extends FieldCore {
    override def toString: String =
    s""" id: $id
         | title : $title
         | ref : $ref
         | properties : $properties
         | validations : $validations
         | attachment : $attachment
         | type : ${`type`}
         |""".stripMargin
  }

  /**
   * This mirrors Properties member for member, except that it has no fields member. That gap ends
   * the recursion between fields and properties.
   */
  case class PropertiesInField(
    description: Option[String],
    structure: Option[String],
    separator: Option[String],
    start_at_one: Option[Boolean],
    labels: Option[Labels],
    show_button: Option[Boolean],
    hide_marks: Option[Boolean],
    button_text: Option[String],
    default_country_code: Option[String],
    randomize: Option[Boolean],
    allow_multiple_selection: Option[Boolean],
    allow_other_choice: Option[Boolean],
    alphabetical_order: Option[Boolean],
    currency: Option[String],
    price: Option[Price],
    supersized: Option[Boolean],
    show_labels: Option[Boolean],
    choices: Option[List[Choice]],
    steps: Option[Int],
    shape: Option[String]
  ) {
    override def toString: String =
      s"""description: $description
         | structure : $structure
         | separator : $separator
         | start_at_one : $start_at_one
         | labels : $labels
         | hide_marks : $hide_marks
         | show_button : $show_button
         | button_text : $button_text
         | default_country_code : $default_country_code
         | randomize : $randomize
         | allow_multiple_selection : $allow_multiple_selection
         | allow_other_choice : $allow_other_choice
         | alphabetical_order : $alphabetical_order
         | currency : $currency
         | price : $price
         | super_sized : $supersized
         | show_labels : $show_labels
         | choices : $choices
         | steps : $steps
         | shape : $shape
         | """.stripMargin
  }

  /**
   * Unlike on a field, properties here is required, not optional, so building a screen needs a
   * Properties value.
   */
  case class ThankYouScreen(
    ref: String,
    title: String,
    properties: Properties
  ) {
    override def toString: String =
      s"""ref : $ref
         | title : $title
         | properties:$properties
         | """.stripMargin
  }


  /**
   * This has the same shape as ThankYouScreen, and Form holds a list of them under welcome_screen.
   */
  case class WelcomeScreen(
    ref: String,
    title: String,
    properties: Properties
  ) {
    override def toString: String =
      s"""ref : $ref
         | title : $title
         | properties:$properties
         | """.stripMargin
  }

  /**
   * The flags and language are required. The redirect URL and the three tracking-ID members are
   * optional strings.
   */
  case class Settings(
    is_public: Boolean,
    is_trial: Boolean,
    language: String,
    progress_bar: String,
    show_progress_bar: Boolean,
    show_typeform_branding: Boolean,
    meta: Meta,
    redirect_after_submit_url: Option[String],
    google_analytics: Option[String],
    facebook_pixel: Option[String],
    google_tag_manager: Option[String]
  ) {
    /**
     * In an s-interpolated string a # is plain text, so the last line prints a # just before the
     * Option value.
     */
    override def toString: String =
      s""" is_public : $is_public
          |is_trial : $is_trial
         | language : $language
         | progress_bar : $progress_bar
         | show_progress_bar : $show_progress_bar
         | show_typeform_branding : $show_typeform_branding
         | meta : $meta
         | redirect_after_submit_url : $redirect_after_submit_url
         | google_analytics : $google_analytics
         | facebook_pixel : $facebook_pixel
         | google_tag_manager : #$google_tag_manager
         | """.stripMargin
  }

  case class MetaImage(url: String) {
    override def toString: String =
      s""" href : $url
         | """.stripMargin
  }


  /**
   * Only allow_indexing is required. The image, when present, wraps a single url.
   */
  case class Meta(allow_indexing: Boolean, description: Option[String], image: Option[MetaImage]) {
    override def toString: String =
      s""" allow_indexing : $allow_indexing
         | description : $description
         | image : $image
         | """.stripMargin
  }


  /**
   * id and ref are both optional, so a choice may be identified only by its label. The attachment
   * is printed with no label before it.
   */
  case class Choice(id: Option[String], ref: Option[String], label: String, attachment: Option[CommonAttachment]) {
    override def toString: String = {
      s"""id : $id
         | ref : $ref
         | label : $label
         | $attachment
         | """.stripMargin
    }
  }

  /**
   * price is an Option[Double], while Price elsewhere keeps its value as a String.
   */
  case class Variable(price: Option[Double], other: Option[String]) {
    override def toString: String = {
      s"""id : $price
         |other : $other
         | """.stripMargin
    }
  }

  case class VarInLogicConditions(`type`: Option[String], value : String) {
    override def toString: String = {
      s"""type : ${`type`}
         |value : $value
         | """.stripMargin
    }
  }

  /**
   * A condition pairs one operator string with a list of typed operands. The list may be empty.
   */
  case class Condition(op: String, vars: List[VarInLogicConditions]) {
    override def toString: String = {
      s"""op : $op
         |vars : $vars
         | """.stripMargin
    }
  }
  /**
   * This is a generic type and value pair, reused by both To and Target.
   */
  case class Details( `type`: String, value: String ) {
    override def toString: String = {
      s"""op : ${`type`}
         |vars : $value
         | """.stripMargin
    }
  }


  /**
   * To and Target have the same shape, each wrapping optional Details, and ActionInLogic keeps
   * them as separate members.
   */
  case class To(details: Option[Details]) {
    override def toString: String =
      s""" href : $details
         | """.stripMargin
  }

  case class Target(details: Option[Details]) {
    override def toString: String =
      s""" href : $details
         | """.stripMargin
  }

  /**
   * Both detail holders are optional, but condition is required, so every action carries a
   * Condition. The printed labels detailsToType and detailsToValue hold detailsTarget and
   * detailsTo.
   */
  case class ActionInLogic(actionType: String, detailsTarget: Option[Target], detailsTo: Option[To], condition: Condition) {
    override def toString: String = {
      s"""action : $actionType
         |detailsToType : $detailsTarget
         |detailsToValue : $detailsTo
         |condition : $condition
         | """.stripMargin
    }
  }

  /**
   * This groups the actions that apply to the element named by ref, in list order.
   */
  case class Logic(`type`: String, ref: String, actions : List[ActionInLogic]) {
    override def toString: String = {
      s"""type : ${`type`}
         |ref : $ref
         |actions : $actions
         | """.stripMargin
    }
  }

  /**
    * <p>Form: represents a typeform</p>
    */
  case class Form(
    id: Option[String],
    title: Option[String],
    theme: Option[Theme],
    workspace: Option[Workspace],
    settings: Option[Settings],
    thankyou_screens: Option[List[ThankYouScreen]],
    welcome_screen: Option[List[WelcomeScreen]],
    fields: Option[List[Field]],
    hidden: Option[List[String]],
    logic: Option[List[Logic]],
    variables: Option[Variable],
    links: Option[Links]
  ) {
    /**
     * Members print in declaration order except theme, which is not part of this text.
     */
    override def toString: String = {
      s""" id : $id
         | title : $title
         | workspace : $workspace
         | settings : $settings
         | thankyou_screens : $thankyou_screens
         | welcome_screen : $welcome_screen
         | fields : $fields
         | hidden : $hidden
         | logic : $logic
         | variables :${variables}
         | links : $links
         | """.stripMargin
    }
  }

}
