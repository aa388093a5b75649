/*
 * Defines immutable, serializable case classes that together describe a whole form: fields with
 * display properties and validations, welcome and thank-you screens, settings with meta data,
 * logic rules and variables. A Form sits at the root and reaches every other type through its
 * constructor parameters. Most of these parameters are Options or Lists, so parts that are absent
 * become None. Field and FieldInProperty share the FieldCore contract, and a field can carry child
 * fields through Properties. Each class overrides toString to emit a labelled multi-line dump, so
 * printing a Form nests the dumps of everything it holds.
 */
package com.valnelin.forms.utils.blocks.common

/**
 * The object only groups the nested types. Marking it and them Serializable lets values go through
 * Java serialization, provided every value they hold is serializable too.
 */
object Common_ extends Serializable {
  /**
   * The constructor parameters of Field and FieldInProperty implement these abstract vals
   * directly. Code can therefore read id, title, ref, validations, attachment and type from either
   * class without knowing which one it holds. Properties is left out because the two classes give
   * it different types.
   */
  trait FieldCore extends Serializable {
    val id: String
    val title: String
    val ref: String
    val validations: Option[Validations]
    val attachment: Option[CommonAttachment]
    /**
     * Backticks are needed because type is a reserved word in Scala; the same quoting is used for
     * every type member below.
     */
    val `type`: String
  }

  /**
   * Every toString here relies on stripMargin, which drops leading whitespace up to and including
   * the first pipe on each line. For example, CommonToField("a","T","r") prints "id: a", " title :
   * T" and " ref : r" on separate lines, then a line holding a single space.
   */
  case class CommonToField(id: String, title: String, ref: String){
    override def toString: String =
      s"""id: $id
         | title : ${title}
         | ref : ${ref}
         | """.stripMargin
  }

  case class CommonAttachment( `type`: String, href: String){
    override def toString: String =
      s"""image: ${`type`}
         | href : ${href}
         | """.stripMargin
  }

  case class Labels(center: String, left: String, right: String){
    override def toString: String =
      s"""left:${left}
         |center : ${center}
         |right : ${right}
         | """.stripMargin
  }

  /**
   * Each limit is optional, so None means no bound, while required must always be given.
   * Interpolating an Option prints its wrapper: a max_length of Some(10) appears as "max_length :
   * Some(10)", and an absent one as "max_length : None".
   */
  case class Validations (required: Boolean, max_length: Option[Int], min_value:Option[Int], max_value:Option[Int] ,min_selection : Option[Int], max_selection:Option[Int]){
    override def toString: String =
      s"""required:$required
         |max_length : ${max_length}
         |min_value : ${min_value}
         |max_value : ${max_value}
         |min_selection : ${min_selection}
         |max_selection : ${max_selection}
         | """.stripMargin
  }

  case class Price(`type`: String, value: String){
    override def toString: String =
      s"""id : ${`type`}
         | value : $value
         | """.stripMargin
  }

  /**
   * All 21 members are optional, so a value can fill only what applies to the field's type. The
   * fields member holds FieldInProperty children. Those children carry PropertiesInField, which
   * has no fields member, so nesting stops one level below a top-level Field.
   */
  case class Properties(description : Option[String], structure:Option[String], separator:Option[String], start_at_one : Option[Boolean], labels: Option[Labels], show_button : Option[Boolean], hide_marks : Option[Boolean], button_text: Option[String], default_country_code:Option[String], randomize : Option[Boolean], allow_multiple_selection : Option[Boolean], allow_other_choice : Option[Boolean], alphabetical_order:Option[Boolean], currency:Option[String], price : Option[Price], supersized : Option[Boolean], show_labels : Option[Boolean], choices : Option[List[Choice]], steps : Option[Int], shape: Option[String], fields: Option[List[FieldInProperty]]){
    /**
     * The dump labels supersized as super_sized, so searches on the printed text need the
     * underscored form.
     */
    override def toString: String = {
      s""" description: ${description}
         | structure : ${structure}
         | separator : ${separator}
         | start_at_one : ${start_at_one}
         | labels : ${labels}
         | show_button : ${show_button}
         | hide_marks : ${hide_marks}
         | button_text : ${button_text}
         | default_country_code : ${default_country_code}
         | randomize : ${randomize}
         | allow_multiple_selection : ${allow_multiple_selection}
         | allow_other_choice : ${allow_other_choice}
         | alphabetical_order : ${alphabetical_order}
         | currency : ${currency}
         | price : ${price}
         | super_sized : ${supersized}
         | show_labels : ${show_labels}
         | choices : ${choices}
         | steps : ${steps}
         | shape : ${shape}
         | fields : ${fields}
         | """.stripMargin
    }
  }

  /**
   * id and ref may be absent while label is required, so a choice with neither still carries its
   * displayed text. The attachment is printed unlabelled, through CommonAttachment's own toString.
   */
  case class Choice(id: Option[String], ref: Option[String], label: String, attachment: Option[CommonAttachment]){
    override def toString: String =
      s"""id : ${id}
         | ref : ${ref}
         | label : ${label}
         | $attachment
         | """.stripMargin
  }

  /**
   * Mirrors Properties minus the fields member, which keeps child fields from holding further
   * children.
   */
  case class PropertiesInField(description : Option[String], structure:Option[String], separator:Option[String], start_at_one : Option[Boolean], labels: Option[Labels], show_button : Option[Boolean], hide_marks : Option[Boolean], button_text: Option[String], default_country_code:Option[String], randomize : Option[Boolean], allow_multiple_selection : Option[Boolean], allow_other_choice : Option[Boolean], alphabetical_order:Option[Boolean], currency:Option[String], price : Option[Price], supersized : Option[Boolean], show_labels : Option[Boolean], choices : Option[List[Choice]], steps : Option[Int], shape: Option[String]){
    override def toString: String = {
      s"""description: ${description}
         | structure : ${structure}
         | separator : ${separator}
         | start_at_one : ${start_at_one}
         | labels : ${labels}
         | hide_marks : ${hide_marks}
         | show_button : ${show_button}
         | button_text : ${button_text}
         | default_country_code : ${default_country_code}
         | randomize : ${randomize}
         | allow_multiple_selection : ${allow_multiple_selection}
         | allow_other_choice : ${allow_other_choice}
         | alphabetical_order : ${alphabetical_order}
         | currency : ${currency}
         | price : ${price}
         | super_sized : ${supersized}
         | show_labels : ${show_labels}
         | choices : ${choices}
         | steps : ${steps}
         | shape : ${shape}
         | """.stripMargin
    }
  }

  /**
   * Top-level field and the element type of Form.fields; its properties may list child
   * FieldInProperty values.
   */
  case class Field(id : String, title:String, ref:String, properties: Option[Properties], validations:Option[Validations], attachment: Option[CommonAttachment], `type`: String)extends FieldCore{
    override def toString: String =
      s""" id: $id
         | title : ${title}
         | ref : ${ref}
         | properties : ${properties}
         | validations : ${validations}
         | attachment : $attachment
         | type : ${`type`}
         |""".stripMargin
  }

  /**
   * Child field stored in Properties.fields; apart from the type of its properties it has the same
   * members as Field.
   */
  case class FieldInProperty(id : String, title:String, ref:String, properties: Option[PropertiesInField], validations:Option[Validations], attachment: Option[CommonAttachment], `type`: String)extends FieldCore{
    override def toString: String =
      s""" id: $id
         | title : ${title}
         | ref : ${ref}
         | properties : ${properties}
         | validations : ${validations}
         | attchment : $attachment
         | type : ${`type`}
         |""".stripMargin
  }

  /**
   * Unlike the fields, a screen requires a Properties value; the wrapper must be present even
   * though each of its members may be None.
   */
  case class ThankYouScreen(ref: String, title: String, properties: Properties){
    override def toString: String =
      s"""ref : ${ref}
         | title : ${title}
         | properties:$properties
         | """.stripMargin
  }

  case class WelcomeScreen (ref: String, title: String, properties: Properties) {
    override def toString: String =
      s"""ref : ${ref}
         | title : ${title}
         | properties:$properties
         | """.stripMargin
  }

  /**
   * The flags and language are required, while the redirect and tracking entries are Options; meta
   * is a required nested Meta.
   */
  case class Settings(is_public: Boolean, is_trial: Boolean, language: String, progress_bar: String, show_progress_bar: Boolean, show_typeform_branding: Boolean, meta: Meta, redirect_after_submit_url: Option[String], google_analytics: Option[String], facebook_pixel: Option[String], google_tag_manager: Option[String]){
    override def toString: String =
      s""" is_public : $is_public
          |is_trial : $is_trial
         | language : $language
         | progress_bar : $progress_bar
         | show_progress_bar : $show_progress_bar
         | show_typeform_branding : $show_typeform_branding
         | meta : $meta
         | redirect_after_submit_url : ${redirect_after_submit_url}
         | google_analytics : ${google_analytics}
         | facebook_pixel : ${facebook_pixel}
         | google_tag_manager : #$google_tag_manager
         | """.stripMargin
  }

  /**
   * Only allow_indexing is mandatory; description and image print as Some(...) or None.
   */
  case class Meta (allow_indexing: Boolean, description: Option[String], image: Option[String]){
    override def toString: String =
      s""" allow_indexing : $allow_indexing
         | description : ${description}
         | image : $image
         | """.stripMargin
  }

  //Variables screen

  case class Variable(price: Int, other: Option[String]){
    /**
     * A Form holds at most one Variable, through its Option; price is a plain Int and other is
     * optional.
     */
    override def toString: String =
      s"""id : ${price}
         |other : $other
         | """.stripMargin
  }

  //Logic Screen

  case class VarInLogicConditions(`type`: String, value: String){
    override def toString: String =
      s"""type : ${`type`}
         |value : $value
         | """.stripMargin
  }

  /**
   * Pairs an operator string with the operands it applies to, each a VarInLogicConditions of type
   * and value.
   */
  case class Condition(op: String, vars: List[VarInLogicConditions]){
    override def toString: String =
      s"""op : $op
         |vars : $vars
         | """.stripMargin
  }

  /**
   * Each action carries its own Condition, with its target split into separate type and value
   * strings.
   */
  case class ActionInLogic(actionType: String, detailsToType: String, detailsToValue: String, condition: Condition){
    override def toString: String =
      s"""action : $actionType
         |detailsToType : $detailsToType
         |detailsToValue : $detailsToValue
         |condition : $condition
         | """.stripMargin
  }
  /**
   * Groups the actions attached to the item named by ref. Form.logic lists these, giving the chain
   * Form, Logic, ActionInLogic, Condition, VarInLogicConditions.
   */
  case class Logic(`type`: String, ref: String, actions: List[ActionInLogic]){
    override def toString: String =
      s"""type : ${`type`}
         |ref : $ref
         |actions : $actions
         | """.stripMargin
  }

  //Main form

  case class Form(id: String, title: String, theme: String, workspace: String, settings: Settings, thankyou_screens: Option[List[ThankYouScreen]], welcome_screen:Option[List[WelcomeScreen]], fields: List[Field], hidden: Option[List[String]], logic: Option[List[Logic]], variables: Option[Variable], links: String ){
    /**
     * fields is the only required collection. The screens, hidden entries, logic and variables are
     * Options that hold None when the form lacks them. Printing a Form calls toString on each
     * nested value, so settings, fields and logic appear inline in one dump.
     */
    override def toString: String =
      s""" id : $id
         | title : ${title}
         | workspace : ${workspace}
         | settings : $settings
         | thankyou_screens : ${thankyou_screens}
         | welcome_screen : ${welcome_screen}
         | fields : $fields
         | hidden : $hidden
         | logic : $logic
         | variables :$variables
         | links : $links
         | """.stripMargin
  }
}
